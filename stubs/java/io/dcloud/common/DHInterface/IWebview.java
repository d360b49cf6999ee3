// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls, and execSync, the bridge's Java side.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.view.View;

/**
 * One page of the runtime over an android WebView.
 */
public interface IWebview {

    Activity getActivity();

    IFrameView obtainFrameView();

    /**
     * The root view that holds the page was laid out.
     */
    void onRootViewGlobalLayout(View rootView);

    /**
     * Runs a script in the page, on the UI thread.
     */
    void executeScript(String script);

    /**
     * The bridge: calls the method named action(IWebview, JSONArray) of the feature registered
     * under feature, with argsJson (a JSON array's text) parsed, and returns what it returns
     * (null for void). The page reaches it through plus.bridge.execSync.
     */
    String execSync(String feature, String action, String argsJson);
}

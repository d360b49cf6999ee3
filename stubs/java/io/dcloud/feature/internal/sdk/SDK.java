// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {

    public enum IntegratedMode {
        WEBVIEW
    }

    /** The core the next pages belong to. */
    private static SDKCore core;

    public static void initSDK(ICore core) {
        SDK.core = (SDKCore) core;
    }

    /**
     * Reads the app's feature list (assets/data/dcloud_properties.xml) into the current core.
     */
    public static void requestAllFeature() throws IOException, XmlPullParserException {
        core.readFeatures();
    }

    /**
     * Makes a page: calls back ON_WEBVIEW_READY with it, then loads url; the WebView's events
     * follow through listener. id names the page; not used here.
     */
    public static IWebview createWebview(Activity activity, String url, String id, IWebviewStateListener listener) {
        SDKWebview webview = new SDKWebview(activity, core, listener);
        core.addWebview(webview);
        listener.onCallBack(IWebviewStateListener.ON_WEBVIEW_READY, webview);
        webview.loadUrl(url);
        return webview;
    }

    /**
     * Adds the page's WebView to the group, filling it.
     */
    public static void attach(ViewGroup group, IWebview webview) {
        group.addView(webview.obtainFrameView().obtainMainView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

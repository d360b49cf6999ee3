// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// only the members the app calls.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.feature.internal.sdk.SDKCore;

/**
 * The activity's handle on its runtime: starts the core and passes the activity's life on to
 * the pages.
 */
public class EntryProxy {
    private final SDKCore core;
    private final ICore.ICoreStatusListener listener;

    private EntryProxy(SDKCore core, ICore.ICoreStatusListener listener) {
        this.core = core;
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(new SDKCore(activity), listener);
    }

    /**
     * Starts the core: the listener's onCoreReady, then onCoreInitEnd. splash is not used here.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splash) {
        listener.onCoreReady(core);
        listener.onCoreInitEnd(core);
    }

    public void onPause(Activity activity) {
        core.pauseWebviews();
    }

    public void onResume(Activity activity) {
        core.resumeWebviews();
    }

    /**
     * Stops the core: its pages are removed and destroyed.
     */
    public void onStop(Activity activity) {
        core.destroyWebviews();
        listener.onCoreStop();
    }

    /**
     * The pages take no intents here.
     */
    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * The WebViews follow the new layout by themselves.
     */
    public void onConfigurationChanged(Activity activity, int orientation) {

    }

    /**
     * No page consumes activity events here: always false.
     */
    public Boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return Boolean.FALSE;
    }
}

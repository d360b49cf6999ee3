/*
 * Drives a web view from the io.dcloud SDK that shows a bundled printer-control page inside a
 * given root view. The SDK calls back into onCoreReady and onCoreInitEnd as the core's status
 * changes. The first starts the SDK and requests its features. The second creates the web view,
 * whose state callback attaches it hidden under a splash layer, shows it once the page finishes
 * and drops the splash at a resource load event. The constructor's layout listener forwards each
 * layout pass of the root to the web view once the webview field is set.
 */
package com.quavetor.bricks.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavetor.bricks.utils.LanguageUtils;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

class WebviewModeListener implements ICore.ICoreStatusListener {
    LinearLayout btns = null;
    Activity activity = null;
    ViewGroup mRootView = null;
    IWebview webview = null;
    ProgressDialog pd = null;
    /**
     * Splash layer created when the web view is ready and taken off the root at a resource load
     * event.
     */
    View splashView = null;

    public WebviewModeListener(Activity activity, ViewGroup mRootView) {
        this.activity = activity;
        this.mRootView = mRootView;
        btns = new LinearLayout(activity);
        // The white background is what shows while the attached web view is still invisible.
        this.mRootView.setBackgroundColor(Color.WHITE);
        ViewTreeObserver viewTreeObserver = this.mRootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // webview stays null until onCoreInitEnd assigns it, so layout passes before then
                // are skipped.
                if (webview != null) {
                    webview.onRootViewGlobalLayout(mRootView);
                }
            }

        });
    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        webview = SDK.createWebview(activity,
                "file:///android_asset/apps/printer_handle_control/www/modules/printHandleControl.html",
                "printerhandlecontrol", new IWebviewStateListener() {
                    @Override
                    public Object onCallBack(int pType, Object pArgs) {
                        switch (pType) {
                            case IWebviewStateListener.ON_WEBVIEW_READY:
                                // Applies the app's current language setting to the activity
                                // before the page is made visible.
                                LanguageUtils.getLanguageInstace().setLanguage(activity);
                                IWebview pWebview = (IWebview) pArgs;
                                // Hidden first so the page is not shown before it has finished
                                // loading; ON_PAGE_FINISHED makes it visible again.
                                pWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                                SDK.attach(mRootView, pWebview);
                                splashView = new FrameLayout(activity);
                                splashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
                                // Added after the attach, so as the later child it is drawn over
                                // the web view.
                                mRootView.addView(splashView);
                                break;
                            case IWebviewStateListener.ON_WEBVIEW_RENDERING:
                                Log.d("TAG", "ON_WEBVIEW_RENDERING");
                                break;
                            case IWebviewStateListener.ON_PAGE_FINISHED:
                                Log.d("TAG", "ON_PAGE_FINISHED");
                                webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                                break;
                            case IWebviewStateListener.ON_LOAD_RESOURCE:
                                Log.d("TAG", "ON_LOAD_RESOURCE");
                                // Removing a view that is no longer a child has no effect, so
                                // later resource events leave the root unchanged.
                                mRootView.removeView(splashView);
                                break;
                        }
                        // Every event, handled or not, returns null to the SDK.
                        return null;
                    }
                });
    }

    @Override
    public void onCoreReady(ICore coreHandler) {
        try {
            // An exception from starting the SDK or requesting features is printed and not
            // rethrown.
            SDK.initSDK(coreHandler);
            SDK.requestAllFeature();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }
}

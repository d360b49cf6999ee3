/*
 * Listens to the io.dcloud SDK core to load the bundled modeling page into a webview and attach it
 * to a given root view. The constructor sets up the root and registers a layout listener, which
 * passes layout passes on to the webview once it exists. When the core is ready, the SDK is
 * initialised. When initialisation ends, the webview is created, and its state callback keeps the
 * page hidden behind a splash view until the page has loaded. The webview field is shared by the
 * layout listener and the state callback.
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

/**
 * 加载模型拼搭页面
 */
class ModelingWebviewModeListener implements ICore.ICoreStatusListener {
    LinearLayout btns = null;
    Activity activity = null;
    ViewGroup mRootView = null;
    IWebview webview = null;
    ProgressDialog pd = null;
    View splashView = null;

    public ModelingWebviewModeListener(Activity activity,ViewGroup view){
        this.activity = activity;
        mRootView = view;
        btns = new LinearLayout(activity);
        mRootView.setBackgroundColor(Color.WHITE);
        // Each layout pass of the root is handed to the webview; until onCoreInitEnd assigns the
        // field, the null check skips the call.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (null != webview) {
                    webview.onRootViewGlobalLayout(mRootView);
                }
            }
        });
    }
    @Override
    public void onCoreReady(ICore core) {
        // Failures while initialising the SDK or requesting features are only printed; nothing is
        // rethrown to the core.
        try {
            SDK.initSDK(core);
            SDK.requestAllFeature();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCoreInitEnd(ICore coreHandler) {
        // The returned webview is kept in the field read by the layout listener and by the
        // ON_PAGE_FINISHED branch, which uses that field rather than pArgs.
        webview = SDK.createWebview(activity, "file:///android_asset/apps/modeling_control/www/modules/modeling.html", "modeling",new IWebviewStateListener() {
            @Override
            public Object onCallBack(int pType, Object pArgs) {
                Log.d("TAG",pType+"");
                switch (pType) {
                    case IWebviewStateListener.ON_WEBVIEW_READY:
                        //主页Webview初始化完毕
                        LanguageUtils.getLanguageInstace().setLanguage(activity);
                        IWebview pWebview = (IWebview)pArgs;
                        // The page stays hidden until ON_PAGE_FINISHED makes it visible, so the
                        // half-loaded page is never shown.
                        pWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                        SDK.attach(mRootView, pWebview);
                        //加载loding图片
                        splashView = new FrameLayout(activity);
                        splashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
                        mRootView.addView(splashView);
                        break;
                    case IWebviewStateListener.ON_PAGE_FINISHED:
                        //页面加载完成
                        Log.d("TAG","ON_PAGE_FINISHED");
                        webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                        break;
                    case IWebviewStateListener.ON_LOAD_RESOURCE:
                        //资源加载
                        Log.d("TAG","ON_LOAD_RESOURCE");
                        break;
                    case IWebviewStateListener.ON_WEBVIEW_RENDERING:
                        Log.d("TAG","ON_WEBVIEW_RENDERING");
                        break;
                    default:
                        break;
                }
                // This check runs after every callback type, not inside one case: the splash is
                // removed only when a callback's argument prints as "100", and any other value
                // leaves it in place.
                if("100".equals(pArgs.toString())){
                    mRootView.removeView(splashView);
                }
                return null;
            }
        });
    }

    @Override
    public boolean onCoreStop() {
        return false;
    }
}

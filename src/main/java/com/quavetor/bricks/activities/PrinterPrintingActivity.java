/*
 * Shows the bundled printing-control page in an io.dcloud webview, held in a FrameLayout and
 * driven by an EntryProxy created once in onCreate. Lifecycle, key, menu, configuration and
 * activity-result events are passed on to that proxy. The inner WebviewModeListener initialises
 * the SDK when the core is ready and creates the webview when initialisation ends. It keeps the
 * page hidden behind a splash image until the page finishes, and removes the splash when a
 * resource-load callback arrives.
 */
package com.quavetor.bricks.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.utils.LanguageUtils;

import io.dcloud.EntryProxy;
import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

public class PrinterPrintingActivity extends BaseActivity implements BaseHandler.OnHandleMessage{


    public BaseHandler baseHandler;
    /**
     * Created once in onCreate; every forwarding method below dereferences it, so they rely on
     * onCreate having run first.
     */
    public EntryProxy mEntryProxy = null;
    /**
     * Combined launch flags; an intent whose flags equal exactly this set is not passed to the SDK
     * in onNewIntent.
     */
    private final int FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;



    @Override
    public void setBaseView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mEntryProxy == null) {
            final FrameLayout frameLayout = new FrameLayout(this);
            // The inner listener gets this activity and the frame layout that then becomes the
            // content view, so the webview it creates is attached into this window.
            mEntryProxy = EntryProxy.init(this, new WebviewModeListener(this, frameLayout));
            mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
            setContentView(frameLayout);
        }
    }

    @Override
    public void initWedgit() {

    }

    @Override
    public void initData() {
        // Messages go to handleResult, which reacts to none of them in this activity.
        baseHandler = new BaseHandler(this,this);

    }

    @Override
    public void initWedgitListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
    }

    @Override
    public void onPause() {
        Log.i("ttttttt", "onPause");
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        Log.i("ttttttt", "onResume");
        super.onResume();
        mEntryProxy.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getFlags() != FLAG) {
            mEntryProxy.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("ttttttt", "onDestroy");
        super.onDestroy();
        // The proxy is stopped after super.onDestroy; unlike the control screen, no further
        // activity is opened here.
        mEntryProxy.onStop(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
        // _ret is unboxed: a false reply from the SDK falls back to the default key handling,
        // otherwise true is returned as consumed.
        return _ret == false ? super.onKeyUp(keyCode, event) : _ret.booleanValue();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
        return _ret == false ? super.onKeyLongPress(keyCode, event) : _ret.booleanValue();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Orientation comes from the current resources rather than newConfig; any exception,
            // including one from super, is only printed.
            int orientation = getResources().getConfiguration().orientation;
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(this, orientation);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to the SDK; super.onActivityResult is not called.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    /**
     * Non-static inner class, so each instance also holds a reference to the enclosing activity.
     * The webview it creates is kept in a field shared by the layout listener and the
     * page-finished branch.
     */
    class WebviewModeListener implements ICore.ICoreStatusListener {

        LinearLayout btns = null;
        Activity activity = null;
        ViewGroup mRootView = null;
        IWebview webview = null;
        ProgressDialog pd = null;
        View splashView = null;

        public WebviewModeListener(Activity activity, ViewGroup view) {
            this.activity = activity;
            mRootView = view;
            btns = new LinearLayout(activity);
            mRootView.setBackgroundColor(Color.WHITE);
            // Root layout passes are forwarded to the webview only once onCoreInitEnd has assigned
            // it.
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
            // Exceptions from SDK initialisation or feature requests are printed and not rethrown.
            try {
                SDK.initSDK(core);
                SDK.requestAllFeature();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        @Override
        public void onCoreInitEnd(ICore coreHandler) {
            // Loads the bundled printingControl page under the name printingcontrol; the returned
            // webview goes into the field read by onGlobalLayout and by the ON_PAGE_FINISHED
            // branch.
            webview = SDK.createWebview(activity, "file:///android_asset/apps/printing_control/www/modules/printingControl.html", "printingcontrol", new IWebviewStateListener() {
                @Override
                public Object onCallBack(int pType, Object pArgs) {
                    switch (pType) {
                        case IWebviewStateListener.ON_WEBVIEW_READY:
                            //主页Webview初始化完毕
                            LanguageUtils.getLanguageInstace().setLanguage(activity);
                            IWebview pWebview = (IWebview) pArgs;
                            // Hidden until ON_PAGE_FINISHED so the page does not show before it has
                            // loaded.
                            pWebview.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                            // The page view is attached while still invisible, so nothing of it
                            // shows until ON_PAGE_FINISHED.
                            SDK.attach(mRootView, pWebview);
                            //加载loding图片
                            splashView = new FrameLayout(activity);
                            splashView.setBackgroundResource(RInformation.DRAWABLE_SPLASH);
                            mRootView.addView(splashView);
                            break;
                        case IWebviewStateListener.ON_PAGE_FINISHED:
                            //页面加载完成
                            webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                            break;
                        case IWebviewStateListener.ON_LOAD_RESOURCE:
                            //资源加载，移除loading图片
                            Log.d("TAG", "ON_LOAD_RESOURCE");
                            // Here the splash comes off on a resource-load callback rather than on
                            // a "100" argument; if this case repeats, ViewGroup.removeView finds
                            // no such child and changes nothing.
                            mRootView.removeView(splashView);
                            break;
                        case IWebviewStateListener.ON_WEBVIEW_RENDERING:
                            Log.d("TAG", "ON_WEBVIEW_RENDERING");
                            break;
                        default:
                            break;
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

    @Override
    public void handleResult(Message msg) {

    }
}

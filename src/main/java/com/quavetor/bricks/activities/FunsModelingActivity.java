/*
 * Hosts the web runtime in WEBVIEW mode inside a plain FrameLayout and forwards lifecycle, key,
 * menu, configuration and activity-result events to mEntryProxy. When baseHandler receives message
 * 0, which CommonPlugins.plusShowPrintingPageInTips sends for page type 2, the activity sets
 * isToPrinting and finishes. onDestroy then starts PrinterPrintingActivity, so the printing page
 * opens only after this activity is torn down.
 */
package com.quavetor.bricks.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;

import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class FunsModelingActivity extends BaseActivity implements BaseHandler.OnHandleMessage {


    public EntryProxy mEntryProxy = null;
    public static int grantInfo;
    /**
     * onNewIntent compares an intent's flags against exactly this combination.
     */
    private  final  int FLAG=Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
    private FunsModelingWebviewModeListener wm;
    public BaseHandler baseHandler;
    private boolean isToPrinting=false;//是否去打印
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mEntryProxy is an instance field that starts null, so each new instance builds its own
        // runtime bound to rootView through the listener wm.
        if (mEntryProxy == null) {
            FrameLayout rootView = new FrameLayout(this);

            wm = new FunsModelingWebviewModeListener(FunsModelingActivity.this, rootView);

            // init（ WEBVIEW mode）
            mEntryProxy = EntryProxy.init(this, wm);
            mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);

            // setBaseView is empty, so this rootView is the activity's only content.
            setContentView(rootView);
        }

    }

    @Override
    public void initData() {
        baseHandler=new BaseHandler(this,this);
    }

    @Override
    public void setBaseView() {

    }

    @Override
    public void initWedgit() {

    }

    @Override
    public void initWedgitListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Options-menu creation is decided by the runtime.
        return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEntryProxy.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose flags equal exactly FLAG is kept from the runtime; every other
        // intent is passed on.
        if (intent.getFlags() != FLAG) {
            mEntryProxy.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runtime is stopped when the activity is destroyed, after the base class has handled
        // onDestroy.
        mEntryProxy.onStop(this);
        if (isToPrinting){
            // The printing page is launched only when handleResult asked for it before finishing.
            startActivity(new Intent(FunsModelingActivity.this,PrinterPrintingActivity.class));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The runtime gets the key first, and default handling runs only when it returns false.
        boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
        if (!_ret) {
            return super.onKeyUp(keyCode, event);
        }
        return _ret;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
        if (!_ret) {
            return super.onKeyLongPress(keyCode, event);
        }
        return _ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The orientation is read from the current resources rather than from newConfig. If
            // the proxy call throws, super.onConfigurationChanged is skipped and the exception is
            // only printed.
            Configuration _newConfig = this.getResources().getConfiguration();
            int orientation = _newConfig.orientation;
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(this, orientation);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the runtime so that pages that started other activities receive
        // the result.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    @Override
    public void handleResult(Message msg) {
        if (msg.what==0){//关闭页面后跳转到打印页面
            isToPrinting=true;
            finish();
        }
    }
}

/*
 * Hosts an io.dcloud webview in integrated WEBVIEW mode inside a plain FrameLayout. Lifecycle,
 * key, menu, configuration and activity-result events are passed on to an EntryProxy. onCreate
 * builds the proxy once, and every later callback relies on it being set. A handler message with
 * what 0 marks that printing should follow and finishes the activity, and onDestroy then opens
 * PrinterPrintingActivity.
 */
package com.quavetor.bricks.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.FrameLayout;

import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class PrinterHandleControlActivity extends BaseActivity implements BaseHandler.OnHandleMessage {

    public BaseHandler baseHandler;
    private EntryProxy mEntryProxy = null;
    /**
     * Combined launch flags; an incoming intent whose flags equal exactly this set is not passed
     * on to the SDK in onNewIntent.
     */
    private final int FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
    /**
     * Set only by handleResult and read in onDestroy to decide whether the printing screen is
     * started.
     */
    private boolean isToPrinting = false;

    @Override
    public void setBaseView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Requested before setContentView below, since a window feature must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (mEntryProxy == null) {


            final FrameLayout frameLayout = new FrameLayout(this);
            // The listener gets the same frame layout that becomes the content view, so the
            // webview it creates is attached into this activity's window.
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
        // The handler delivers its messages to handleResult on this activity.
        baseHandler = new BaseHandler(this, this);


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
        Log.i("pppppppppp", "onPause");
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        Log.i("pppppppppp", "onResume");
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
        Log.i("pppppppppp", "onDestroy");
        super.onDestroy();
        // The proxy is stopped after super.onDestroy; the printing screen is started only from
        // here, once this activity is being torn down.
        mEntryProxy.onStop(this);
        if (isToPrinting) {
            Intent intent = new Intent(this, PrinterPrintingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Boolean _ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
        // _ret is unboxed: when the SDK reports false, the default key handling runs; otherwise
        // true is returned as consumed.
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
            // Orientation is read from the current resources rather than from newConfig; any
            // exception, including one from super, is printed and swallowed.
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
        // The result is handed only to the SDK; super.onActivityResult is not called.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    @Override
    public void handleResult(Message msg) {
        switch (msg.what) {
            // Message 0 sets the flag before finish(), so onDestroy sees it and starts
            // PrinterPrintingActivity.
            case 0:
                isToPrinting = true;
                finish();
                break;
            default:
                break;
        }
    }
}

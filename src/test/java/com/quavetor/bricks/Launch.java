/*
 * Runs the app headlessly instead of asserting anything: it grants the four runtime permissions,
 * sets a fixed IMEI, starts MainActivity and waits until the library and equipment tabs hide their
 * loading views. It can optionally add a printer through the real form before printing. Finally it
 * opens each tab and prints every visible non-empty text, both on screen and in a showing dialog.
 */
package com.quavetor.bricks;

import static com.quavetor.bricks.AppTesting.idleUntil;
import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetor.bricks.activities.AddEquipmentActivity;
import com.quavetor.bricks.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

/**
 * 启动入口（不是测试，surefire 默认不运行它）：mvn -q test -Dtest=Launch
 * 在 Robolectric 里启动 MainActivity，连到服务器替身（系统属性 bricks.server，默认 http://127.0.0.1:8765），
 * 打印模型库和设备页上显示的文字；给出 -Dbricks.addPrinter=序列号 时先经 AddEquipmentActivity 添加该打印机。
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private MainActivity activity;

    @Test
    public void start() throws Exception {
        // The property is set to its current value, or to the default when it is unset, so the app
        // always finds one.
        System.setProperty("bricks.server", System.getProperty("bricks.server", "http://127.0.0.1:8765"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fixed IMEI, because the app asks for phone state permission in order to read it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // idleUntil gives up after 10 seconds without failing, so a server that never answers
        // still lets the run continue.
        idleUntil(() -> loaded("libary") && loaded("equipment"));
        String sn = System.getProperty("bricks.addPrinter");
        if (sn != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Any dialog already shown is dismissed, so the isShowing check in show skips it
            // later.
            if (dialog != null) dialog.dismiss();
            AddEquipmentActivity add = Robolectric.buildActivity(AddEquipmentActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.et_printer_name)).setText("My printer");
            ((EditText) add.findViewById(R.id.et_printer_sn)).setText(sn);
            add.findViewById(R.id.iv_confirm).performClick();
            idleUntil(add::isFinishing);
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            // The main screen is paused and resumed, and the run then waits until the printer list
            // has at least one row.
            main.pause().resume();
            idleUntil(() -> ((RecyclerView) fragmentView("equipment").findViewById(R.id.rcv_printer_list)).getAdapter().getItemCount() > 0);
        }
        show(R.id.rl_libary_label, "Library");
        show(R.id.rl_equipment_label, "Equipment");
    }

    private View fragmentView(String tag) {
        // Throws NullPointerException if no fragment has this tag or its view is not created yet.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private boolean loaded(String tag) {
        return fragmentView(tag).findViewById(R.id.ll_loading).getVisibility() != View.VISIBLE;
    }

    /** 空转主线程（最多10秒），让网络回调和界面布局执行 */

    private void show(int tabId, String title) throws InterruptedException {
        activity.findViewById(tabId).performClick();
        // Idles for one second of real time whatever the content, letting the tab switch and its
        // layouts settle.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
        System.out.println("===== " + title + " =====");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        // Depth-first walk of the view tree, printing texts in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}

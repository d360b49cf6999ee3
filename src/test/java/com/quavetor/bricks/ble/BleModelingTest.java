/*
 * Exercises Bluetooth scanning, connecting and brick data on ModelingActivity only through the
 * page's CommonPlugins bridge, simulated broadcasts and direct GATT callbacks. setUp clears the
 * BleDatas singleton, enables the shadow adapter, grants coarse location and answers bindService
 * for BleService with a real service's binder, all before the activity is built. call, broadcast
 * and the connection steps each idle the main looper afterwards, because the code under test posts
 * its work there. Devices come from getRemoteDevice, and device() sets their name and bond state.
 */
package com.quavetor.bricks.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.activities.ModelingActivity;
import com.quavetor.bricks.wedgits.WaitingDialog;

import io.dcloud.feature.internal.sdk.SDKWebview;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BleModelingTest {
    /**
     * Tests look devices up again by these addresses, for example
     * onlyGatt(adapter.getRemoteDevice(A)), so the state set through device() must be reachable by
     * address.
     */
    private static final String A = "00:11:22:33:44:0A", B = "00:11:22:33:44:0B", C = "00:11:22:33:44:0C";
    private Application app;
    private BluetoothAdapter adapter;
    private ActivityController<ModelingActivity> controller;
    private SDKWebview.Bridge bridge;

    @Before
    public void setUp() {
        CommonPlugins.setIsHands(false);
        CommonPlugins.setIsEditModeling(false);
        // BleDatas is a shared singleton, so clearing it keeps devices from an earlier test out of
        // the list and out of the connect-by-index lookups.
        BleDatas.getDatas().clearDatas();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BleService service = Robolectric.buildService(BleService.class).create().get();
        // Any bindService for BleService then receives this service's binder, so the activity
        // talks to a real BleService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleService.class), service.onBind(null));
        controller = Robolectric.buildActivity(ModelingActivity.class).setup();
        WebView web = findWebView(controller.get().findViewById(android.R.id.content));
        bridge = (SDKWebview.Bridge) shadowOf(web).getJavascriptInterface(SDKWebview.BRIDGE_NAME);
    }

    @After
    public void tearDown() {
        controller.close();
    }

    private static WebView findWebView(View v) {
        // Depth-first search that returns the first WebView in child order, or null if the subtree
        // has none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private String call(String action, String args) {
        // The string returned by the plugin method is kept, and the idle afterwards runs whatever
        // the method posted to the main thread.
        String result = bridge.execSync("CommonPlugins", action, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(d).setBondState(bond);
        return d;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String list() {
        // The reply is {"bleDevices":[...]}, with one object per device in the form that row()
        // builds.
        return call("plusGetCurrentBleDeviceList", "[[]]");
    }

    private static String row(String name, int bond, boolean linked) {
        return "{\"name\":\"" + name + "\",\"bondState\":" + bond + ",\"linkedState\":" + linked + "}";
    }

    private BluetoothGatt onlyGatt(BluetoothDevice d) {
        List<BluetoothGatt> gatts = shadowOf(d).getBluetoothGatts();
        // Fails unless exactly one GATT was opened, which catches both a missing connection and a
        // repeated one.
        assertEquals(1, gatts.size());
        return gatts.get(0);
    }

    @Test
    public void bluetoothOffAsksToEnableItThenScansOnceEnabled() {
        shadowOf(adapter).setEnabled(false);
        call("plusAccessCoarseLocation", "[[]]");
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // A cancelled enable request must show the toast and must not start discovery; the result
        // is delivered with the same request intent.
        activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.turnon_bluetooth_onhand), ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.isDiscovering());
        shadowOf(adapter).setEnabled(true);
        // Once the adapter is on and the request returns OK, discovery starts without a second
        // call from the page.
        activity.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void scanListsFoundDevicesThenConnectsTheBondedOneAndTracksItsLink() {
        BluetoothDevice a = device(A, "BrickA", BluetoothDevice.BOND_NONE);
        BluetoothDevice b = device(B, "BrickB", BluetoothDevice.BOND_BONDED);
        // 先列出的配对设备 C 不在扫描结果里
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(device(C, "Other", BluetoothDevice.BOND_BONDED), b)));
        // B is already in BleDatas before the scan. DISCOVERY_STARTED then empties the list, as
        // the next assertion shows, so B reappears only because it is found again.
        BleDatas.getDatas().addDatas(b);

        call("plusAccessCoarseLocation", "[[]]");
        assertTrue(adapter.isDiscovering());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WaitingDialog && dialog.isShowing());

        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals("{\"bleDevices\":[]}", list());
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, b));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, a));
        String aRow = row("BrickA", BluetoothDevice.BOND_NONE, false);
        // Rows follow the order of the ACTION_FOUND broadcasts (B, then A), and each starts
        // unlinked.
        assertEquals("{\"bleDevices\":[" + row("BrickB", BluetoothDevice.BOND_BONDED, false) + "," + aRow + "]}", list());

        // After 10 seconds of looper time, discovery has stopped and the waiting dialog is gone.
        // A, which was found but is not bonded, gets no GATT, and B gets exactly one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(adapter.isDiscovering());
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(a).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = onlyGatt(b);

        // linkedState in B's row follows the connection callbacks while A's row stays the same.
        shadowOf(gatt).notifyConnection(B);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"bleDevices\":[" + row("BrickB", BluetoothDevice.BOND_BONDED, true) + "," + aRow + "]}", list());
        shadowOf(gatt).notifyDisconnection(B);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"bleDevices\":[" + row("BrickB", BluetoothDevice.BOND_BONDED, false) + "," + aRow + "]}", list());
    }

    @Test
    public void connectByIndexThenBrickNotificationsBecomePositions() {
        BleDatas.getDatas().addDatas(device(A, "BrickA", BluetoothDevice.BOND_BONDED));
        BleDatas.getDatas().addDatas(device(B, "BrickB", BluetoothDevice.BOND_BONDED));
        // A 没有积木特征：连上不崩溃；再连 B 时关闭 A 的连接并报告 A 断开
        call("plusConnectBleDevice", "[[0]]");
        BluetoothGatt first = onlyGatt(adapter.getRemoteDevice(A));
        // A's service has no brick characteristic, yet the connection must still mark A's model as
        // linked.
        shadowOf(first).addDiscoverableService(new BluetoothGattService(BleService.UUID_BRICKS_MEASUREMENT,
                BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(first).notifyConnection(A);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleDatas.getDatas().getBleModels().get(0).isLink());
        call("plusConnectBleDevice", "[[1]]");
        // Asking to connect B closes A's GATT immediately, before B's connection is even reported.
        assertTrue(shadowOf(first).isClosed());
        BluetoothGatt gatt = onlyGatt(adapter.getRemoteDevice(B));

        BluetoothGattService service = new BluetoothGattService(BleService.UUID_BRICKS_MEASUREMENT,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic bricks = new BluetoothGattCharacteristic(BleService.UUID_BRICKS_CHARACTORISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, 0);
        service.addCharacteristic(bricks);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(B);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleDatas.getDatas().getBleModels().get(1).isLink());
        // A is reported as disconnected only after B's connection callback has run.
        assertFalse(BleDatas.getDatas().getBleModels().get(0).isLink());

        // 一帧：首尾各一字节，中间每块5字节 [子树字节数, 子块数, 位置, 颜色, 方向]
        notify(gatt, bricks, 0x7e, 10, 1, 0, 1, 0, 5, 0, 7, 1, 4, 0x7f);
        String one = "{\"mPosition\":[[0,50,0],[0,50,100,7]]}";
        assertEquals(one, call("plusGetBricksPositions", "[[]]"));
        List<int[]> held = BleService.getmList();

        // 根 → A(右) → B(上，随A转为右) → C(前)；22字节分两包，20 + 2
        notify(gatt, bricks, 0x7e, 20, 1, 0, 1, 0, 15, 1, 3, 1, 2, 10, 1, 4, 1, 1, 5, 0, 5, 1);
        // The first 20-byte packet is only part of the 22-byte frame, so the positions from the
        // previous frame are still returned.
        assertEquals(one, call("plusGetBricksPositions", "[[]]"));
        // The trailing 2 bytes complete the frame, and only then are the four new positions
        // returned.
        notify(gatt, bricks, 3, 0x7f);
        assertEquals("{\"mPosition\":[[0,50,0],[-100,50,0,3],[-200,50,0,4],[-200,50,-100,5]]}",
                call("plusGetBricksPositions", "[[]]"));
        // The list taken after the first frame still has its two entries, so a new frame must not
        // add to a list that was already handed out.
        assertEquals(2, held.size());
    }

    @Test
    public void scanEndingAfterTheScreenIsDestroyedConnectsNothing() {
        BluetoothDevice b = device(B, "BrickB", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(b));
        call("plusAccessCoarseLocation", "[[]]");
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, b));
        // Destroying the screen during a scan must cancel discovery, and when the 10-second timer
        // would have fired, no GATT is opened for the bonded device that was found.
        controller.pause().stop().destroy();
        assertFalse(adapter.isDiscovering());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(b).getBluetoothGatts().isEmpty());
    }

    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic c, int... bytes) {
        byte[] value = new byte[bytes.length];
        // Each int is cast to a byte, so values up to 0x7f keep their value and 128 or more wrap
        // to negative.
        for (int i = 0; i < bytes.length; i++) value[i] = (byte) bytes[i];
        c.setValue(value);
        // The callback is called directly on the test thread, as if a notification had arrived;
        // nothing is idled here.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
    }
}

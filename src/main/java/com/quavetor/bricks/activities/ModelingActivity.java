/*
 * Hosts the DCloud web runtime in a plain FrameLayout and handles Bluetooth device discovery and
 * connection alongside it. onCreate starts EntryProxy in WEBVIEW mode, and the lifecycle, key,
 * menu, configuration and activity-result callbacks are passed on to it. After access code 104 is
 * granted, Bluetooth is either enabled or a ten-second discovery starts. When the discovery ends
 * it posts message 1, which picks a bonded device found in BleDatas and binds BleService. The
 * service's connection callback then connects using the shared mDeviceAddress and currentBlePos.
 * Message 0 connects a device chosen by index, and message 2 finishes this screen so that
 * onDestroy opens the printer screen.
 */
package com.quavetor.bricks.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quavetor.bricks.H5Plugins.CommonPlugins;
import com.quavetor.bricks.R;
import com.quavetor.bricks.base.BaseActivity;
import com.quavetor.bricks.base.BaseHandler;
import com.quavetor.bricks.ble.BleDatas;
import com.quavetor.bricks.ble.BleService;
import com.quavetor.bricks.utils.AccessUtils;
import com.quavetor.bricks.wedgits.WaitingDialog;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.Iterator;

public class ModelingActivity extends BaseActivity implements AccessUtils.OnAccessResult,BaseHandler.OnHandleMessage {

    /**
     * Request code checked in onActivityResult to recognise the answer to the enable-Bluetooth
     * prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    public EntryProxy mEntryProxy = null;
    /**
     * onNewIntent compares an intent's flags with this exact value: an intent carrying just these
     * three flags is not passed to the runtime, while one with any further flag is.
     */
    private final int FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
    private boolean isToPrinting = false;
    public BaseHandler baseHandler;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Starts true and is only cleared by scanBleDevice, so at most one discovery is started per
     * instance of this screen.
     */
    private boolean mScanning = true;
    private BleService mBluetoothLeService;
    private String mDeviceAddress;
    private int currentBlePos;
    private WaitingDialog waitingDialog;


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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The runtime's views go into this FrameLayout, which becomes the whole content view; that
        // is why setBaseView does nothing.
        if(mEntryProxy==null){
            FrameLayout frameLayout = new FrameLayout(this);
            mEntryProxy = EntryProxy.init(this, new ModelingWebviewModeListener(this,frameLayout));
            mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
            setContentView(frameLayout);
        }
    }

    @Override
    public void initData() {
        baseHandler = new BaseHandler(this,this);
        // The adapter is only fetched when neither hands mode nor edit mode is set; otherwise it
        // stays null, while scanBleDevice and onAccessed case 104 expect it to be non-null.
        if(!CommonPlugins.getIsHands()&&!CommonPlugins.getIsEditModeling()){
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu,menu);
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
        // Registering on each resume sends AccessUtils' permission results to this screen while it
        // is in front.
        AccessUtils.setOnAccessResult(this);
        mEntryProxy.onResume(this);
        if(!CommonPlugins.getIsHands()){
            CommonPlugins.getIsEditModeling();
        }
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
        // The runtime is stopped, a pending scan end dropped and any BLE connection released before
        // printing starts. The print screen is opened from onDestroy so that it only appears after
        // this screen has finished, with isToPrinting set by message 2.
        super.onDestroy();
        mEntryProxy.onStop(this);
        baseHandler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // mDeviceAddress is set each time the service is bound, so the binding is released even
        // when its connection callback has not arrived yet.
        if (mDeviceAddress != null) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
        if(isToPrinting){
            startActivity(new Intent(this,PrinterPrintingActivity.class));
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
         // The runtime returns null or false when it does not consume the key; in that case the
         // default Activity handling runs instead.
         Boolean flag = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyUp,new Object[]{keyCode,event});
        if (flag == null || flag == false){
            return super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same fallback rule as onKeyUp, for long presses.
        Boolean flag = mEntryProxy.onActivityExecute(this,ISysEventListener.SysEventType.onKeyLongPress,new Object[]{keyCode,event});
        if (flag == null || flag == false){
            return super.onKeyLongPress(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Orientation is read from the current resources; if the runtime call throws, the
            // exception is only printed and the super call is skipped.
            int orientation = getResources().getConfiguration().orientation;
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

        // Every result reaches the runtime first, including the enable-Bluetooth answer handled
        // below.
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode,resultCode,data});
        if (requestCode == REQUEST_ENABLE_BT) {
            // Declining the prompt only shows a toast; accepting it starts discovery.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.turnon_bluetooth_onhand), Toast.LENGTH_SHORT).show();
                return;

            }else if(resultCode == Activity.RESULT_OK){
                scanBleDevice(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AccessUtils.handleAccessSecondStep(this, grantResults, permissions, requestCode);
    }

    @Override
    public void onAccessed(int access) {
        // Only code 104 acts when granted: with Bluetooth off it opens the system enable prompt
        // answered in onActivityResult, and with Bluetooth on it starts discovery at once.
        switch(access){
            case 100:
                break;
            case 102:
                break;
            case 104:
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }else{
                    scanBleDevice(true);
                }
                break;
        }
    }

    @Override
    public void onUnAccessed(int access) {
        switch(access){
            case 100:
                Toast.makeText(this, getString(R.string.access_phone_state_onhand), Toast.LENGTH_LONG).show();
                break;
            case 102:
                Toast.makeText(this, getString(R.string.access_write_external_storage_onhand), Toast.LENGTH_LONG).show();
                break;
            // A denied 104 closes this screen, while denials of 100 and 102 only show a toast.
            case 104:
                Toast.makeText(this, getString(R.string.access_coarse_location_onhand), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Returns null when initData skipped the adapter lookup.
     */
    public BluetoothAdapter getmBluetoothAdapter(){
        return mBluetoothAdapter;
    }

    public  void scanBleDevice(boolean visiable) {
        Log.i("scanBleDevice", "startDiscovery: ");
        // Runs only when visiable is true and this instance has not started a discovery before.
        if (visiable&&mScanning) {
            mScanning = false;

            waitingDialog = new WaitingDialog(ModelingActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            waitingDialog.setWaitText(getString(R.string.ble_scanning));
            waitingDialog.show();

            // The stop is posted before startDiscovery; 10 000 ms later it cancels discovery and
            // hands control to message 1. onDestroy drops it if the screen closes first.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("scanBleDevice", "cancelDiscovery: ");
                    mBluetoothAdapter.cancelDiscovery();
                    baseHandler.sendEmptyMessage(1);
                }
            }, 10000);

            mBluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void handleResult(Message msg) {
        switch (msg.what){
            case 0:
                // arg1 indexes BleDatas' device list, so arg1 = 2 picks the third scanned device;
                // both branches store its address before connecting.
                currentBlePos = msg.arg1;
                if (mDeviceAddress != null) {
                    mDeviceAddress = BleDatas.getDatas().getBleDevices().get(msg.arg1).getAddress();
                    // A service that is already bound is told to connect directly; otherwise the
                    // binding triggers onServiceConnected, which connects with the stored address
                    // and index.
                    if (mBluetoothLeService == null) {
                        bindService(new Intent(this, BleService.class), mServiceConnection, BIND_AUTO_CREATE);
                    } else {
                        mBluetoothLeService.connect(mDeviceAddress, currentBlePos);
                    }
                } else {
                    mDeviceAddress = BleDatas.getDatas().getBleDevices().get(msg.arg1).getAddress();
                    bindService(new Intent(this, BleService.class), mServiceConnection, BIND_AUTO_CREATE);
                }
                break;
            case 1:
                // Sent by the scan timeout in scanBleDevice, so waitingDialog is the dialog
                // created there.
                waitingDialog.dismiss();
                // Each bonded device is matched against the scanned devices until one is found;
                // currentBlePos and mDeviceAddress change only on a match.
                Iterator<BluetoothDevice> bt = mBluetoothAdapter.getBondedDevices().iterator();
                boolean matched = false;
                while (!matched && bt.hasNext()) {
                    BluetoothDevice bonded = bt.next();
                    Log.i("Bonddevice", "initData: " + bonded.getAddress());
                    Iterator<BluetoothDevice> iterator = BleDatas.getDatas().getBleDevices().iterator();
                    while (iterator.hasNext()) {
                        BluetoothDevice scanned = iterator.next();

                        if (bonded.getAddress().equals(scanned.getAddress())) {
                            // The index in the scanned list is what connect later receives as
                            // currentBlePos.
                            currentBlePos = BleDatas.getDatas().getBleDevices().indexOf(scanned);
                            Log.i("Bonddevice", "initData: " + scanned.getName());
                            mDeviceAddress = bonded.getAddress();
                            matched = true;
                            break;
                        }
                    }

                }
                // With no match nothing is bound, and the screen stays open with no connection.
                if (!matched) {
                    Log.i("Bonddevice", "initData: nodevice");
                } else {
                    Intent gattServiceIntent = new Intent(this, BleService.class);
                    bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                }
                break;
            case 2:
                isToPrinting = true;
                finish();
                break;
            case 3:
                Log.i("handleResult", "handleResult: dismiss");
                // Expects a dialog already created by scanBleDevice.
                waitingDialog.dismiss();
                break;
        }
    }

    /**
     * One connection object serves every bindService call and the unbindService call in onDestroy.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast requires the binder to be BleService's LocalBinder.
            mBluetoothLeService = ((BleService.LocalBinder) service).getService();
            // If initialization fails, the screen finishes without connecting.
            if (!mBluetoothLeService.initialize()) {
                finish();
                return;
            }
            // The service receives this activity as its context and then connects with the address
            // and index stored before bindService was called.
            mBluetoothLeService.setContext(ModelingActivity.this);
            mBluetoothLeService.connect(mDeviceAddress, currentBlePos);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the reference cleared, the next message 0 binds the service again instead of
            // calling connect.
            mBluetoothLeService = null;

        }
    };
}

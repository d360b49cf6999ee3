/*
 * Keeps the shared BleDatas singleton in step with Bluetooth broadcasts. When discovery starts,
 * the stored device list is cleared, and each found device is then appended to it. BleService's
 * GATT connect and disconnect broadcasts carry a position that switches that entry's linked state
 * on or off. Pairing and bond-state changes are only logged, and any other action is ignored.
 */
package com.quavetor.bricks.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quavetor.bricks.ble.BleDatas;
import com.quavetor.bricks.ble.BleService;

/**
 * 蓝牙广播连接此处
 *
 */
public class BleReceiver extends BroadcastReceiver {
    private final String TAG = "BleReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())){
            Log.i(TAG, "onReceive: 发现设备");
            // EXTRA_DEVICE is read without a null check, so a found broadcast lacking it fails on
            // getAddress below.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BleDatas.getDatas().addDatas(device);
            Log.i(TAG, "onReceive: " + device.getAddress());
        }else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())){
            // Clearing at scan start keeps devices from an earlier scan out of the new results.
            BleDatas.getDatas().clearDatas();
            Log.i(TAG, "onReceive: 开始扫描");
        }else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())){
            Log.i(TAG, "onReceive: 结束扫描");
        }else if(intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)){
            Log.d("onReceive: ", "开始配对......");
        }else if(intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Any bond state other than the three cases falls to default and does nothing.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_BONDING:
                    Log.d("onReceive: ", "正在配对......");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.d("onReceive: ", "完成配对");
                    break;
                case BluetoothDevice.BOND_NONE:
                    Log.d("onReceive: ", "取消配对");
                    break;
                default:
                    break;
            }
        }else if(BleService.ACTION_GATT_CONNECTED.equals(intent.getAction())){
            // Position is -1 when the broadcast lacks EXTRA_BLE_CONN, and that -1 is passed on
            // unchanged.
            int position = intent.getIntExtra(BleService.EXTRA_BLE_CONN, -1);
            //改表连接状态到数据中
            BleDatas.getDatas().changeLinkedStateLinked(position);
        }else if(BleService.ACTION_GATT_DISCONNECTED.equals(intent.getAction())){
            int position = intent.getIntExtra(BleService.EXTRA_BLE_CONN, -1);
            //改表连接状态到数据中
            BleDatas.getDatas().changeLinkedStateLinkedOff(position);
        }
    }
}

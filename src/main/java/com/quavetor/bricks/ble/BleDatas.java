/*
 * Single shared store of scanned Bluetooth devices, kept as two parallel lists where index i in
 * each describes the same device. addDatas and clearDatas always change both lists together; the
 * getters return the live lists, so any direct change must be made to both to keep them aligned.
 */
package com.quavetor.bricks.ble;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的蓝牙设备，全局共享一份；设备列表和显示列表按位置一一对应
 */
public class BleDatas {
    private static BleDatas datas = new BleDatas();

    private List<BluetoothDevice> bleDevices = new ArrayList<>();
    private List<BleModel> bleModels = new ArrayList<>();

    private BleDatas() {
    }

    public static BleDatas getDatas() {
        return datas;
    }

    public List<BluetoothDevice> getBleDevices() {
        return bleDevices;
    }

    public List<BleModel> getBleModels() {
        return bleModels;
    }

    /**
     * 添加一个发现的设备，名称和配对状态取添加时的值
     */
    public void addDatas(BluetoothDevice device) {
        bleDevices.add(device);
        bleModels.add(new BleModel(device.getName(), device.getBondState()));
    }

    public void clearDatas() {
        bleDevices.clear();
        bleModels.clear();
    }

    //标记该位置的设备已连接
    public void changeLinkedStateLinked(int position) {
        // position indexes the model list; a position outside it throws IndexOutOfBoundsException.
        bleModels.get(position).setLink(true);
    }

    //标记该位置的设备已断开
    public void changeLinkedStateLinkedOff(int position) {
        bleModels.get(position).setLink(false);
    }
}

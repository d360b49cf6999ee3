/*
 * Display row for one scanned device: name and bond state are fixed at construction, while the
 * connected flag starts false and is changed through BleDatas.
 */
package com.quavetor.bricks.ble;

/**
 * 蓝牙设备列表中的一项：设备名、配对状态和是否已连接
 */
public class BleModel {
    //设备名称
    private String name;
    //配对状态，BluetoothDevice.BOND_NONE / BOND_BONDING / BOND_BONDED
    private int bondState;
    //是否已连接
    private boolean isLink;

    public BleModel(String name, int bondState) {
        this.name = name;
        this.bondState = bondState;
    }

    public String getName() {
        return name;
    }

    public int getBondState() {
        return bondState;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }
}

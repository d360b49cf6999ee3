/*
 * Runs as a bound Android service that owns one BLE GATT connection at a time and turns
 * notifications from a brick device into a list of 3D positions. A client binds, takes the service
 * from LocalBinder, and calls setContext, then initialize, then connect. Connection changes are
 * broadcast with the caller's device index, and after service discovery the service subscribes to
 * one characteristic. Notification packets are buffered until a packet shorter than 20 bytes ends
 * a message. The message is then split into 5-byte records and walked with stacks of anchors,
 * countdowns and rotations to build coordinates, which are published through the static getmList.
 */
package com.quavetor.bricks.ble;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.quavetor.bricks.R;
import com.quavetor.bricks.wedgits.WaitingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 处理蓝牙连接通讯服务的类
 */
public class BleService extends Service {
    private final static String TAG = BleService.class.getSimpleName();
    /**
     * Handed to every binding client; onBind returns this same instance each time.
     */
    private final IBinder mBinder = new LocalBinder();

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private int linkedIndex = 0;//连接了那个UUID的设备

    /**
     * Both broadcast actions carry EXTRA_BLE_CONN set to linkedIndex, so receivers can tell which
     * requested device changed.
     */
    public final static String ACTION_GATT_CONNECTED =
            "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";

    /**
     * Parsed once when the class loads from the strings in GattAttributs; discovery looks up the
     * service and characteristic by these values.
     */
    public static final UUID UUID_BRICKS_MEASUREMENT = UUID.fromString(GattAttributs.BRICKS_MEASUREMENT_SERVICE);
    public static final UUID UUID_BRICKS_CHARACTORISTIC = UUID.fromString(GattAttributs.BRICKS_MEASUREMENT_CHARACTERISTIC);
    public static final String EXTRA_BLE_CONN = "bleExtra";

    /**
     * Address of the last connect target; connect reuses the existing GATT only when a new address
     * equals this one.
     */
    private String mBluetoothDeviceAddress;

    /**
     * Raw notification payloads of the message now being received, in arrival order; cleared after
     * each complete message.
     */
    private List<byte[]> positions = new ArrayList<>();
    /**
     * Five-byte records cut from the joined payload, rebuilt for each message.
     */
    private List<byte[]> tPositions = new ArrayList<>();
    /**
     * Joined payload of one message without its first and last bytes.
     */
    private byte[] bPosition;
    /**
     * Write cursor for bPosition, kept one ahead of the target index because the skipped first
     * byte still advances it.
     */
    private int pIndex = 0;
    /**
     * Total byte count of the buffered packets, summed when a message ends and reset to zero after
     * it.
     */
    private int byteCounts = 0;

    /**
     * Last finished coordinate list; static, so all instances share it, and each message replaces
     * it with a new list object.
     */
    private static List<int[]> mList = new ArrayList<>();
    /**
     * Working coordinate list for the current message, cleared at the start of each parse.
     */
    private List<int[]> pList = new ArrayList<>();
    /**
     * Stack of rotation triples, one angle per axis; the top entry resolves the next direction,
     * and the stack is cleared after each message.
     */
    private List<int[]> angles = new ArrayList<>();
    /**
     * Largest y value produced by getCoordinate in the current message, never below 0; it is
     * added, together with 50, to every published y.
     */
    private int bottomPos = 0;

    private Activity activity;
    private WaitingDialog waitingDialog;

    private BrickPosition mainPosition;

    public BleService() {
    }

    /**
     * Must run before connect, because connect and the connection callback use waitingDialog
     * without a null check.
     */
    public void setContext(Activity activity) {
        this.activity = activity;
        waitingDialog = new WaitingDialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT when clients unbind; afterwards disconnect, readCharacteristic and
        // setCharacteristicNotification only log a warning.
        close();
        return super.onUnbind(intent);
    }


    /**
     * Lets a client in the same process get this service object directly after binding.
     */
    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /**
     * initialize获取bluetoothadapter每次与设备发生通讯就需要先获取到bluetoothadapter
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            //首先获取到BluetoothManager对象
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            // The manager is kept once found, so later calls skip this lookup and only fetch the
            // adapter again.
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        //再次获取BluetoothAdapter对象
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // A null adapter means the device has no Bluetooth adapter, and connect will then refuse
        // every address.
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /*
    connect方法连接到相应的设备，传入设备的mac地址
     */
    public boolean connect(final String address, int uuidIndex) {
        // The dialog is shown before validation; each false return dismisses it, while on a true
        // return it stays up until onConnectionStateChange dismisses it.
        waitingDialog.setWaitText(getString(R.string.ble_connecting));
        waitingDialog.show();
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            waitingDialog.dismiss();
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            // On this reuse path linkedIndex is not updated, so later broadcasts still carry the
            // index from the earlier connect.
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // True here only means the reconnect request was accepted; the actual state arrives in
            // the callback.
            if (mBluetoothGatt.connect()) {
                return true;
            } else {
                waitingDialog.dismiss();
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            waitingDialog.dismiss();
            return false;
        }
        // 连接到设备，必须实现BluetoothGattCallback类
        // 先关闭上一个设备的连接；关闭后它不再回调，所以在这里报告它已断开
        if (mBluetoothGatt != null) {
            close();
            sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED).putExtra(EXTRA_BLE_CONN, linkedIndex));
        }
        // autoConnect false requests a direct connection attempt; results arrive in mGattCallback.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        // Stored for the extras of the connect and disconnect broadcasts that follow.
        linkedIndex = uuidIndex;
        return true;
    }

    //断开设备连接
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Only requests a disconnect and keeps the GATT object, so a later connect to the same
        // address can reuse it; the result arrives as STATE_DISCONNECTED.
        mBluetoothGatt.disconnect();
    }

    //关闭设备
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Nulling the field makes the next connect create a new GATT instead of reusing this
        // closed one.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read
     * result is reported asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The value comes back in onCharacteristicRead, which here only logs the UUID on success.
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    //设置设备通知
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Enabling lets values the device sends for this characteristic reach
        // onCharacteristicChanged.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }


    //连接设备的回调
    private final BluetoothGattCallback mGattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                    int newState) {
                    // Dismissed on every state change, so both a successful and a failed connect
                    // end the waiting dialog.
                    waitingDialog.dismiss();
                    String intentAction;
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        intentAction = ACTION_GATT_CONNECTED;
                        Intent intent = new Intent(intentAction);
                        intent.putExtra(EXTRA_BLE_CONN, linkedIndex);
                        sendBroadcast(intent);
                        // discoverServices is called inside the next log statement, so deleting
                        // that log line would also stop service discovery.
                        Log.i(TAG, "Connected to GATT server.");
                        // Attempts to discover services after successful connection.
                        Log.i(TAG, "Attempting to start service discovery:" +
                                mBluetoothGatt.discoverServices());

                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        intentAction = ACTION_GATT_DISCONNECTED;
                        Intent intent = new Intent(intentAction);
                        intent.putExtra(EXTRA_BLE_CONN, linkedIndex);
                        sendBroadcast(intent);
                        Log.i(TAG, "Disconnected from GATT server.");
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    // A missing service or characteristic is logged and leaves the connection
                    // without a subscription.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        BluetoothGattService service = mBluetoothGatt.getService(UUID_BRICKS_MEASUREMENT);
                        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID_BRICKS_CHARACTORISTIC);
                        if (characteristic == null) {
                            Log.w(TAG, "onServicesDiscovered: no bricks characteristic");
                            return;
                        }
                        int charaProp = characteristic.getProperties();

                        // The read property only affects logging; notification and a read are
                        // requested whatever the properties are.
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            Log.i(TAG, "onServicesDiscovered: false");
                        }
                        setCharacteristicNotification(characteristic, true);
                        readCharacteristic(characteristic);
                    } else {
                        Log.w(TAG, "onServicesDiscovered received: " + status);
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic,
                                                 int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        Log.i(TAG, "onCharacteristicRead: " + characteristic.getUuid().toString());
                    }
                }

                // Runs once per notification packet; the parse below happens only on the packet
                // that ends a message.
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    Log.i(TAG, "onCharacteristicChanged: " + characteristic.getUuid().toString());
                    // The property bit only chooses a log message; parsing does not depend on it.
                    int flag = characteristic.getProperties();
                    if ((flag & 0x01) != 0) {
                        Log.d(TAG, "Heart rate format UINT16.");
                    } else {
                        Log.d(TAG, "Heart rate format UINT8.");
                    }
                    byte[] position = characteristic.getValue();
                    if (position == null) {
                        return;
                    }
                    // Every non-null payload is buffered, including an empty one, but only a
                    // payload of 1 to 19 bytes ends the message, so a message whose last packet is
                    // exactly 20 bytes waits for a further packet.
                    positions.add(position);
                    Log.i(TAG, "onCharacteristicChanged11:" + position.length);
                    if (position.length < 20 && position.length > 0) {

                        // Example: buffered packets of 20 and 6 bytes give byteCounts 26.
                        for (int i = 0; i < positions.size(); i++) {
                            byteCounts += positions.get(i).length;
                        }
                        // Fewer than 2 bytes cannot hold both dropped edge bytes, so the buffer is
                        // discarded and reception starts over.
                        if (byteCounts < 2) {
                            byteCounts = 0;
                            positions.clear();
                            pIndex = 0;
                            return;
                        }
                        // Example: 26 buffered bytes give a 24-byte payload.
                        bPosition = new byte[byteCounts - 2];
                        Log.i(TAG, "onCharacteristicChanged11: " + bPosition.length / 5);
                        // 去掉首尾字节，拼接所有收到的数据
                        for (int i = 0; i < positions.size(); i++) {
                            for (int j = 0; j < positions.get(i).length; j++) {
                                // pIndex advances for every byte, including both skipped ones, so
                                // bytes land at pIndex - 1; with 26 bytes, the first is skipped,
                                // the next 24 fill indices 0 to 23, and the last is skipped.
                                if (i == 0 && j == 0) {

                                } else if (j == positions.get(i).length - 1 && i == positions.size() - 1) {

                                } else {
                                    bPosition[pIndex - 1] = positions.get(i)[j];
                                }
                                pIndex++;
                            }

                        }

                        // Only whole records are cut; with a 24-byte payload this gives 4 records
                        // and the last 4 bytes are ignored.
                        for (int i = 0; i < bPosition.length / 5; i++) {
                            byte[] temp = new byte[5];
                            for (int j = 0; j < 5; j++) {
                                temp[j] = bPosition[i * 5 + j];
                            }
                            tPositions.add(temp);
                        }

                        for (int i = 0; i < tPositions.size(); i++) {
                            Log.i(TAG, "tPositions: " + tPositions.get(i)[0] + " " + tPositions.get(i)[1] + " " + tPositions.get(i)[2] + " " + tPositions.get(i)[3] + " " + tPositions.get(i)[4]);
                            Log.i(TAG, "\n");


                        }


                        // nPositions holds the position each new coordinate is offset from,
                        // lengths a countdown started at byte 0 minus 5 and reduced by each later
                        // record's byte 0, and steps a countdown started at byte 1 and reduced by
                        // one per record.
                        List<int[]> nPositions = new ArrayList<>();
                        List<Integer> lengths = new ArrayList<>();
                        List<Integer> steps = new ArrayList<>();

                        pList.clear();
                        for (int i = 0; i < tPositions.size(); i++) {

                            if (i == 0) {
                                // Only the first record can start the first countdowns, and only
                                // when its byte 0 exceeds 5; example: byte 0 = 15 and byte 1 = 3
                                // push length 10 and step 3. Bytes are signed, so values above 127
                                // read as negative.
                                if (tPositions.get(i)[0] > 5) {
                                    int len = tPositions.get(i)[0];
                                    lengths.add(len - 5);

                                    steps.add((int) tPositions.get(i)[1]);
                                }
                            } else if (!lengths.isEmpty() && !steps.isEmpty()) {

                                // Each later record reduces the top countdowns; continuing the
                                // example, a record whose byte 0 is 5 leaves length 5 and step 2.
                                lengths.set(lengths.size() - 1, lengths.get(lengths.size() - 1) - tPositions.get(i)[0]);
                                steps.set(steps.size() - 1, steps.get(steps.size() - 1) - 1);

                            }
                            // A positive byte 1 lets the record start new countdowns; otherwise it
                            // is only placed relative to the current top anchor.
                            if (tPositions.get(i)[1] > 0) {
                                // With a direction in byte 4 and a known anchor and rotation, the
                                // coordinate is computed with rotation recording on, which pushes
                                // a new angle onto angles.
                                if (tPositions.get(i)[4] > 0 && !nPositions.isEmpty() && !angles.isEmpty()) {
                                    pList.add(getCoordinate(tPositions.get(i)[4], nPositions.get(nPositions.size() - 1), angles.get(angles.size() - 1), tPositions.get(i)[2], true));
                                    // Only a length countdown of exactly zero closes the current
                                    // anchor; the angle removed is the one below the entry
                                    // getCoordinate just pushed, so the new rotation stays on top.
                                    if (!lengths.isEmpty() && lengths.get(lengths.size() - 1) == 0) {
                                        lengths.remove(lengths.size() - 1);
                                        nPositions.remove(nPositions.size() - 1);
                                        if (angles.size() > 1) {
                                            angles.remove(angles.size() - 2);
                                        } else if (angles.size() > 0) {
                                            angles.remove(angles.size() - 1);
                                        }

                                    }
                                    if (!steps.isEmpty() && steps.get(steps.size() - 1) == 0)
                                        steps.remove(steps.size() - 1);
                                    // The record's own byte 0 minus 5 and its byte 1 start new
                                    // countdowns, anchored at the coordinate just added to pList.
                                    int len = tPositions.get(i)[0];
                                    lengths.add(len - 5);
                                    steps.add((int) tPositions.get(i)[1]);
                                    nPositions.add(pList.size() > 0 ? pList.get(pList.size() - 1) : new int[]{0, 0, 0});
                                } else {
                                    // Without a direction, anchor or rotation, the record restarts
                                    // at the origin; these are 3-element arrays, unlike the
                                    // 4-element ones getCoordinate returns, so pList can hold both
                                    // sizes.
                                    nPositions.add(new int[]{0, 0, 0});
                                    pList.add(new int[]{0, 0, 0});
                                    angles.add(new int[]{0, 0, 0});
                                }
                            } else {
                                // Records with byte 1 at or below zero also fall back to the
                                // origin while no anchor or rotation exists.
                                if (nPositions.size() == 0 || angles.isEmpty()) {
                                    nPositions.add(new int[]{0, 0, 0});
                                    angles.add(new int[]{0, 0, 0});
                                    pList.add(new int[]{0, 0, 0});
                                } else {
                                    // The record is placed from the top anchor and rotation
                                    // without recording a rotation, so in this branch angles only
                                    // shrinks.
                                    pList.add(getCoordinate(tPositions.get(i)[4], nPositions.get(nPositions.size() - 1), angles.get(angles.size() - 1), tPositions.get(i)[2], false));
                                    if (!steps.isEmpty() && steps.get(steps.size() - 1) > 0)
                                        steps.get(steps.size() - 1);
                                    // All three stacks pop together only when the length countdown
                                    // is exactly zero.
                                    if (!lengths.isEmpty() && lengths.get(lengths.size() - 1) == 0) {
                                        lengths.remove(lengths.size() - 1);
                                        nPositions.remove(nPositions.size() - 1);
                                        angles.remove(angles.size() - 1);
                                    }
                                    if (!steps.isEmpty() && steps.get(steps.size() - 1) == 0)
                                        steps.remove(steps.size() - 1);

                                }

                            }


                        }

                        // Resets all per-message state so the next packet starts a new message.
                        byteCounts = 0;
                        bPosition = new byte[0];
                        positions.clear();
                        tPositions.clear();
                        angles.clear();
                        // 交出一份拷贝：下一批数据会清空并重填 pList
                        mList = new ArrayList<>(pList);
                        // The copy shares its int arrays with pList, so this shift also changes
                        // pList's entries; example: with bottomPos 200, a y of 100 becomes 350.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i)[1] += bottomPos + 50;
                        }
                        bottomPos = 0;
                        pIndex = 0;
                    }
                }

            };


    /**
     * Returns a new 3-element position one 100-unit step from lastPosition: 1 is +y, 2 is +x, 3 is
     * +z, 4 is -z, 5 is -x and 6 is -y; any other direct yields {0, 0, 0} rather than a copy of
     * lastPosition.
     */
    public int[] getCoordinate(int direct, int[] lastPosition) {
        int[] position = new int[3];

        switch (direct) {
            case 1:
                position[0] = lastPosition[0];
                position[1] = lastPosition[1] + 100;
                position[2] = lastPosition[2];//z轴
                break;
            case 2:
                position[0] = lastPosition[0] + 100;
                position[1] = lastPosition[1];
                position[2] = lastPosition[2];
                break;
            case 3:
                position[0] = lastPosition[0];
                position[1] = lastPosition[1];
                position[2] = lastPosition[2] + 100;
                break;
            case 4:
                position[0] = lastPosition[0];
                position[1] = lastPosition[1];
                position[2] = lastPosition[2] - 100;
                break;
            case 5:
                position[0] = lastPosition[0] - 100;
                position[1] = lastPosition[1];
                position[2] = lastPosition[2];
                break;
            case 6:
                position[0] = lastPosition[0];
                position[1] = lastPosition[1] - 100;
                position[2] = lastPosition[2];
                break;
        }
        return position;
    }

    /**
     * Resolves direct through the rotation lastAngle, steps 100 units from lastPosition along the
     * result and stores pos in element 3. When isAturnAcount is true it also pushes the rotation
     * for the resolved direction onto angles, which the parse loop then reads as the top. Example:
     * direct 1 with lastAngle {0, 0, 90} resolves to 2, giving x - 100 and, when recording, angle
     * {0, 0, 90}. A direction that resolves to -1 leaves x, y and z at 0 and pushes nothing.
     */
    public int[] getCoordinate(int direct, int[] lastPosition, int[] lastAngle, int pos, boolean isAturnAcount) {
        int[] position = new int[4];

        switch (getDirect(direct, lastAngle)) {
            case 1://top
                if (isAturnAcount) angles.add(new int[]{180, 0, 0});
                position[0] = lastPosition[0];
                position[1] = lastPosition[1] + 100;
                position[2] = lastPosition[2];//z轴
                break;
            case 2://right
                if (isAturnAcount) angles.add(new int[]{0, 0, 90});
                position[0] = lastPosition[0] - 100;
                position[1] = lastPosition[1];
                position[2] = lastPosition[2];
                break;
            case 3://front
                if (isAturnAcount) angles.add(new int[]{270, 0, 0});
                position[0] = lastPosition[0];
                position[1] = lastPosition[1];
                position[2] = lastPosition[2] - 100;
                break;
            case 4://behind
                if (isAturnAcount) angles.add(new int[]{90, 0, 0});
                position[0] = lastPosition[0];
                position[1] = lastPosition[1];
                position[2] = lastPosition[2] + 100;
                break;
            case 5://left
                if (isAturnAcount) angles.add(new int[]{0, 0, 270});
                position[0] = lastPosition[0] + 100;
                position[1] = lastPosition[1];
                position[2] = lastPosition[2];
                break;
            case 6://bottom
                if (isAturnAcount) angles.add(new int[]{0, 0, 0});
                position[0] = lastPosition[0];
                position[1] = lastPosition[1] - 100;
                position[2] = lastPosition[2];
                break;
        }
        // bottomPos starts at 0 for each message, so negative y values never change it.
        if (position[1] > bottomPos) bottomPos = position[1];
        position[3] = pos;
        return position;
    }


    /**
     * Calls changeDirect for each nonzero axis angle, always with the original direct, so the last
     * nonzero axis alone decides the result; an all-zero record returns direct unchanged. Example:
     * {180, 0, 90} with direct 1 gives 6 from axis 0, then 2 from axis 2, and returns 2.
     */
    private int getDirect(int direct, int[] angleRecord) {//通过3轴角度记录，获取当前方向
        int newDirect = direct;
        for (int i = 0; i < angleRecord.length; i++) {
            if (angleRecord[i] != 0) {
                newDirect = changeDirect(direct, angleRecord[i], i);
            }
        }
        return newDirect;
    }

    /**
     * Returns the list current at call time; each message assigns a new list, so a held reference
     * keeps the older result. Before any message it is empty.
     */
    public static List<int[]> getmList() {
        return mList;
    }

    //根据绕某一轴旋转的角度换算新的方向，无法换算时返回-1
    private int changeDirect(int direct, int angle, int axis) {
        // Looks up the direction after a turn of angle degrees about axis 0, 1 or 2; only angles
        // of 90, 180 and 270 match. Example: direct 3 with axis 1 and angle 180 returns 4. For
        // some pairs, such as direction 2 on axis 0, every angle returns the input direction.
        switch (direct) {
            case 1:
                switch (axis) {
                    case 0:
                        switch (angle) {
                            case 90:
                                return 3;
                            case 180:
                                return 6;
                            case 270:
                                return 4;
                        }
                        break;
                    case 1:
                        switch (angle) {
                            case 90:
                            case 180:
                            case 270:
                                return 1;
                        }
                        break;
                    case 2:
                        switch (angle) {
                            case 90:
                                return 2;
                            case 180:
                                return 6;
                            case 270:
                                return 5;
                        }
                        break;

                }

                break;
            case 2:
                switch (axis) {
                    case 0:
                        switch (angle) {
                            case 90:
                                return 2;
                            case 180:
                                return 2;
                            case 270:
                                return 2;
                        }
                        break;
                    case 1:
                        switch (angle) {
                            case 90:
                                return 3;
                            case 180:
                                return 5;
                            case 270:
                                return 4;
                        }
                        break;
                    case 2:
                        switch (angle) {
                            case 90:
                                return 6;
                            case 180:
                                return 5;
                            case 270:
                                return 1;
                        }
                        break;

                }
                break;
            case 3:
                switch (axis) {
                    case 0:
                        switch (angle) {
                            case 90:
                                return 6;
                            case 180:
                                return 4;
                            case 270:
                                return 1;
                        }
                        break;
                    case 1:
                        switch (angle) {
                            case 90:
                                return 2;
                            case 180:
                                return 4;
                            case 270:
                                return 5;
                        }
                        break;
                    case 2:
                        switch (angle) {
                            case 90:
                                return 3;
                            case 180:
                                return 3;
                            case 270:
                                return 3;
                        }
                        break;

                }
                break;
            case 4:
                switch (axis) {
                    case 0:
                        switch (angle) {
                            case 90:
                                return 1;
                            case 180:
                                return 3;
                            case 270:
                                return 6;
                        }
                        break;
                    case 1:
                        switch (angle) {
                            case 90:
                                return 5;
                            case 180:
                                return 3;
                            case 270:
                                return 2;
                        }
                        break;
                    case 2:
                        switch (angle) {
                            case 90:
                                return 4;
                            case 180:
                                return 4;
                            case 270:
                                return 4;
                        }
                        break;

                }
                break;
            case 5:
                switch (axis) {
                    case 0:
                        switch (angle) {
                            case 90:
                                return 5;
                            case 180:
                                return 5;
                            case 270:
                                return 5;
                        }
                        break;
                    case 1:
                        switch (angle) {
                            case 90:
                                return 1;
                            case 180:
                                return 2;
                            case 270:
                                return 6;
                        }
                        break;
                    case 2:
                        switch (angle) {
                            case 90:
                                return 3;
                            case 180:
                                return 2;
                            case 270:
                                return 4;
                        }
                        break;

                }
                break;
            case 6:
                switch (axis) {
                    case 0:
                        switch (angle) {
                            case 90:
                                return 4;
                            case 180:
                                return 1;
                            case 270:
                                return 3;
                        }
                        break;
                    case 1:
                        switch (angle) {
                            case 90:
                                return 6;
                            case 180:
                                return 6;
                            case 270:
                                return 6;
                        }
                        break;
                    case 2:
                        switch (angle) {
                            case 90:
                            case 180:
                                return 1;
                            case 270:
                                return 5;
                        }
                        break;

                }
                break;


        }
        // Reached for directions outside 1 to 6, axes outside 0 to 2 or any other angle;
        // getCoordinate then leaves x, y and z at 0 with pos set.
        return -1;
    }


}

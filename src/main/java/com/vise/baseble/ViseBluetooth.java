package com.vise.baseble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.PeriodScanCallback;
import com.vise.baseble.common.State;
import com.vise.baseble.exception.ConnectException;
import com.vise.baseble.exception.TimeoutException;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ViseBluetooth {

    public static final int DEFAULT_SCAN_TIME = 20000;//default scan time
    public static final int DEFAULT_CONN_TIME = 10000;//default connect time


    private static final int MSG_CONNECT_TIMEOUT = 0x06;

    private static ViseBluetooth viseBluetooth;//ViseBluetooth Manager class instance
    private BluetoothAdapter bluetoothAdapter;//BluetoothAdapter
    private BluetoothGatt bluetoothGatt;//BluetoothGatt
    private State state = State.DISCONNECT;//connect state default is disconnected
    private IConnectCallback connectCallback;//connect state callback
    private int scanTimeout = DEFAULT_SCAN_TIME;//setting scan timeout
    private int connectTimeout = DEFAULT_CONN_TIME;//setting connect timeout
    public Context context;

    /**
     * get ViseBluetooth instance class
     *
     * @return
     */
    public static ViseBluetooth getInstance() {
        // Double-checked creation of the single shared instance.
        if (viseBluetooth == null) {
            synchronized (ViseBluetooth.class) {
                if (viseBluetooth == null) {
                    viseBluetooth = new ViseBluetooth();
                }
            }
        }
        return viseBluetooth;
    }

    /**
     * Bound to the main looper, so the timeout and every runOnMainThread callback run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT_TIMEOUT:
                    IConnectCallback connectCallback = (IConnectCallback) msg.obj;
                    if (connectCallback != null && state != State.CONNECT_SUCCESS) {
                        close();
                        connectCallback.onConnectFailure(new TimeoutException());
                    }
                    break;
            }
            // Drops the reference to the callback so the recycled Message does not keep it.
            msg.obj = null;
        }
    };

    public void init(Context context) {
        // Only the first call takes effect. The application context is stored so the process-wide
        // singleton does not hold the caller's Activity.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * start scan
     *
     * @param leScanCallback
     */
    public void startLeScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        if (bluetoothAdapter != null)
            bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * stop scan
     *
     * @param leScanCallback
     */
    public void stopLeScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        if (bluetoothAdapter != null)
            bluetoothAdapter.stopLeScan(leScanCallback);
    }

    /**
     * start scan
     *
     * @param scanCallback
     */
    public void startScan(PeriodScanCallback scanCallback) {
        if (scanCallback == null) {
            throw new IllegalArgumentException("this PeriodScanCallback is Null!");
        }
        scanCallback.setViseBluetooth(this).setScan(true).setScanTimeout(scanTimeout).scan();
    }

    /**
     * stop scan
     *
     * @param scanCallback
     */
    public void stopScan(PeriodScanCallback scanCallback) {
        if (scanCallback == null) {
            throw new IllegalArgumentException("this PeriodScanCallback is Null!");
        }
        scanCallback.setViseBluetooth(this).setScan(false).removeHandlerMsg().scan();
    }

    /**
     * connect by address and connect callback
     *
     * @param address
     * @param connectCallback
     */
    public synchronized void connect(String address, IConnectCallback connectCallback) {
        if (address == null) {
            throw new IllegalArgumentException("Illegal MAC!");
        }
        if (connectCallback == null) {
            throw new IllegalArgumentException("this BluetoothDevice or IConnectCallback is Null!");
        }
        if (handler != null) {
            // Posts a delayed timeout that carries the callback. It is removed once services are
            // discovered or the link drops. If it fires first without CONNECT_SUCCESS, the gatt is
            // closed and the callback gets a TimeoutException.
            Message message = handler.obtainMessage(MSG_CONNECT_TIMEOUT, connectCallback);
            handler.sendMessageDelayed(message, connectTimeout);
        }
        this.connectCallback = connectCallback;
        BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        if (remoteDevice != null) {
            close();
            bluetoothGatt = remoteDevice.connectGatt(context, false, coreGattCallback);
            BleLog.d("Trying to create a new connection.");
        }
    }

    /**
     * Read the RSSI for a connected remote device.
     * <p/>
     * The read value is posted to the default EventBus.
     */
    public void readRemoteRssi() {
        getBluetoothGatt().readRemoteRssi();
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param isIndication   If true, enable indication, otherwise enable notification.
     */
    public boolean enableCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean isIndication) {
        if (characteristic != null && (characteristic.getProperties() & (isIndication ? BluetoothGattCharacteristic.PROPERTY_INDICATE : BluetoothGattCharacteristic.PROPERTY_NOTIFY)) > 0) {
            return setCharacteristicNotification(getBluetoothGatt(), characteristic, true, isIndication);
        }
        return false;
    }

    /**
     * Enable or disable notifications/indications for a given characteristic.
     *
     * @param characteristic The characteristic to enable notifications/indications
     * @param enabled        Whether to enable or disable callback
     * @param isIndication   If true, enable indication, otherwise enable notification.
     * @return true, if successful
     */
    public boolean setCharacteristicNotification(BluetoothGatt ble, BluetoothGattCharacteristic characteristic, boolean enabled, boolean isIndication) {
        if (ble != null && characteristic != null) {
            boolean success = ble.setCharacteristicNotification(characteristic, enabled);
            if (enabled) {
                // This is the standard Client Characteristic Configuration descriptor. Writing the
                // notify or indicate value to it makes the peripheral actually send updates.
                // setCharacteristicNotification only enables local delivery.
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (clientConfig != null) {
                    if (isIndication) {
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    } else {
                        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    }
                    ble.writeDescriptor(clientConfig);
                    BleLog.i("Characteristic set notification is Success!");
                }
            }
            return success;
        }
        return false;
    }

    /**
     * Returns true if current thread is the same as main looper thread
     *
     * @return true if handler is running on main thread
     */
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Check thread is different from MainLooper and try to posts a message to main thread looper
     * <p/>
     * Application main thread might be blocked, you might need to calculate timeouts
     * in a different way
     */
    public void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Return whether the ble is connected.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean isConnected() {
        return state == State.CONNECT_SUCCESS;
    }

    /**
     * Try to refresh device cache
     *
     * @return the result of the refresh call, false if it could not be made
     */
    public synchronized boolean refreshDeviceCache() {
        try {
            // refresh is not public API and is reached by reflection. If it cannot be found or
            // invoked, the result is false.
            final Method refresh = BluetoothGatt.class.getMethod("refresh");
            if (refresh != null && bluetoothGatt != null) {
                final boolean success = (Boolean) refresh.invoke(getBluetoothGatt());
                BleLog.e("Refreshing result: " + success);
                return success;
            }
        } catch (Exception e) {
            BleLog.e("An exception occured while refreshing device", e);
        }
        return false;
    }

    /**
     * Decides whether the accumulated notification bytes are still an incomplete or bad frame
     * (true) or can be posted (false). An empty buffer, or one byte equal to 2, waits for more
     * data. A frame opening with 2, 8 waits until it has 8 bytes, then must total exactly 50 bytes
     * when byte 7 is 42, or 68 bytes otherwise. Buffers of two or more bytes that open any other
     * way are posted as they are.
     */
    public boolean subPackageOnce(byte[] mbyte) {
        int len;
        boolean isErrPackage = false;
        if (mbyte.length < 2) {
            return mbyte.length == 0 || mbyte[0] == 2;
        }
        if (mbyte[0] == 2 && mbyte[1] == 8) {
            if (mbyte.length < 8) {
                return true;
            }
            if (mbyte[7] == 42) {
                len = 50;
            } else {
                len = 68;
            }
            if (mbyte.length != len) {
                // An overrun cannot become a valid frame, so it is dropped instead of waiting. The
                // pending send still advances, so the outgoing transfer does not stall on a bad
                // reply.
                if (mbyte.length > len) {
                    if (mSendDataPackage.needSend()) {
                        isSync = true;
                        new Thread(sendDataPackageTask).start();
                    } else {
                        isSync = false;
                    }
                    bytes = new byte[0];

                }
                isErrPackage = true;
            }


        }
        return isErrPackage;
    }

    /**
     * disconnect the device
     */
    public synchronized void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        // The service cache is cleared before disconnecting so the next connection discovers
        // services again.
        refreshDeviceCache();
        bluetoothGatt.disconnect();
        if (handler != null) {
            // With null this removes every pending message and posted runnable, including the
            // connect timeout. The receive buffer and the send queue are then reset so a new
            // connection starts empty.
            handler.removeCallbacksAndMessages(null);
        }
        bytes = new byte[0];
        isSync = false;
        mSendDataPackage.initSendTask(new byte[0]);
    }

    /**
     * close the device
     */
    public synchronized void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
            BleLog.e("bluetoothGatt.close");
        }
    }

    /**
     * Return the current BluetoothGatt
     *
     * @return {@link BluetoothGatt}
     */
    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * set scan timeout
     *
     * @param scanTimeout
     * @return
     */
    public ViseBluetooth setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    private byte[] bytes = new byte[0];
    public boolean isSync = false;

    /**
     * Only the first chunk goes out here. The rest are sent from onCharacteristicChanged as
     * replies arrive. While isSync is true a new write is ignored, not queued; a write of more than
     * one chunk sets it at once. The data is copied so later changes by the caller do not alter
     * the queued bytes.
     */
    public void write(byte[] data) {
        BleLog.e("00000000");
        if (!isSync) {
            BleLog.e("111111111111");
            mSendDataPackage.initSendTask(Arrays.copyOf(data, data.length));
            isSync = data.length > 20;
            new Thread(sendDataPackageTask).start();
        }


    }

    private boolean sendDataInner(byte[] data) {

        boolean bState = false;
        boolean bState1 = false;
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattService gattService = gatt == null ? null : gatt.getService(BleManager.SERVICE_UUID);
        if (gattService != null) {
            BluetoothGattCharacteristic characteristicWrite = gattService.getCharacteristic(BleManager.CHARACTERISTIC_WRITE_UUID);
            if (characteristicWrite != null) {
                BleLog.e("2222222222");
                // Each write is sent without waiting for a response, and the method reports
                // success only if both setValue and writeCharacteristic succeeded.
                characteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                bState = characteristicWrite.setValue(data);
                bState1 = gatt.writeCharacteristic(characteristicWrite);
            }
        }
        return bState & bState1;
    }

    private Runnable sendDataPackageTask = new Runnable() {
        @Override
        public void run() {
            if (mSendDataPackage.needSend()) {
                // One retry only. If the repeated slice also fails, the cursor stays past it and
                // no reply will come, so isSync is cleared for the next write.
                if (!sendDataInner(mSendDataPackage.getOnceBuffer())) {
                    //如果发送失败需要恢复一次
                    mSendDataPackage.clearSendFlags();
                    if (!sendDataInner(mSendDataPackage.getOnceBuffer())) {
                        isSync = false;
                    }
                }

            }
        }
    };

    public sendDataPackage mSendDataPackage = new sendDataPackage();


    /*Gatt callback*/
    private BluetoothGattCallback coreGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            BleLog.i("onConnectionStateChange  status: " + status + " ,newState: " + newState + "  ,thread: " + Thread.currentThread().getId());
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The link counts as connected only after service discovery succeeds in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                state = State.DISCONNECT;
                BleLog.e(state.toString());
                if (handler != null) handler.removeMessages(MSG_CONNECT_TIMEOUT);
                bytes = new byte[0];
                isSync = false;
                mSendDataPackage.initSendTask(new byte[0]);
                if (connectCallback != null) {
                    close();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                connectCallback.onDisconnect();
                            } else if (status == 8) {
                                connectCallback.onDisconnect();
                            } else {
                                connectCallback.onConnectFailure(new ConnectException(gatt, status));
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            BleLog.i("onServicesDiscovered  status: " + status);
            if (handler != null) handler.removeMessages(MSG_CONNECT_TIMEOUT);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                state = State.CONNECT_SUCCESS;
                BleLog.e(state.toString());
                if (connectCallback != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            connectCallback.onConnectSuccess(bluetoothGatt, status);
                        }
                    });
                }
            } else {
                state = State.CONNECT_FAILURE;
                BleLog.e(state.toString());
                if (connectCallback != null) {
                    close();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            connectCallback.onConnectFailure(new ConnectException(gatt, status));
                        }
                    });
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            BleLog.i("onCharacteristicWrite  status: " + status + ", data:" + Arrays.toString(characteristic.getValue()));

        }


        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
            BleLog.e("onReadRemoteRssi  status: " + status + ", rssi:" + rssi);
            // The RSSI is posted to the default EventBus as an Integer, and it is not passed to
            // connectCallback.
            EventBus.getDefault().post(rssi);
        }

        @Override

        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleLog.i("onCharacteristicChanged + " + Arrays.toString(characteristic.getValue()));
            final byte[] eventBus_content = characteristic.getValue();


            // Notifications arrive in pieces, so they are appended here until subPackageOnce
            // reports a whole frame.
            bytes = HexUtil.arraycat(bytes, eventBus_content);
            // Each complete frame is posted and then releases the next outgoing 20-byte chunk, so
            // one chunk goes out per reply. isSync stays true until the queue drains.
            if (!subPackageOnce(bytes)) {
                EventBus.getDefault().post(bytes);
                BleLog.e(Arrays.toString(bytes));
                if (mSendDataPackage.needSend()) {
                    isSync = true;
                    new Thread(sendDataPackageTask).start();
                } else {
                    isSync = false;
                }
                bytes = new byte[0];
            }

        }
    };

    public class sendDataPackage {
        int sendTotalLen = 0;
        int sendIndex = 0;
        byte[] sendBuffer = new byte[0];

        public void clearSend() {
            sendTotalLen = 0;
            sendIndex = 0;
            sendBuffer = new byte[0];
            BleLog.e("clearSend");
        }

        public void clearSendFlags() {
            // Moves the cursor back to the start of the slice just taken (slices start at multiples
            // of 20; the last may be shorter) so the next getOnceBuffer call covers it again.
            sendIndex = (sendIndex - 1) / 20 * 20;
        }

        public void initSendTask(byte[] buffer) {
            sendTotalLen = buffer.length;
            sendIndex = 0;
            sendBuffer = buffer;
        }

        //每一包固定长度，20Byte
        public byte[] getOnceBuffer() {
            int range = 20;
            if (sendBuffer.length == 0) {
                return new byte[0];
            }
            if ((sendTotalLen - sendIndex) < 20) {
                range = sendTotalLen - sendIndex;
            }
            sendIndex += range;
            return Arrays.copyOfRange(sendBuffer, sendIndex - range, sendIndex);
        }

        public boolean needSend() {
            // Completion is sendIndex equal to sendTotalLen, which getOnceBuffer reaches exactly
            // because the last slice is trimmed to the remainder.
            if (sendBuffer.length == 0 || sendTotalLen == 0 || sendTotalLen == sendIndex) {
                return false;
            }
            return true;
        }

    }

    ;


}

package com.vise.baseble.callback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.model.BleDevice;

/**
 * LE scan that stops by itself after the timeout. ViseBluetooth sets it up through the setters
 * and then calls scan(). Results and the timeout arrive on the main thread.
 */
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected int scanTimeout = ViseBluetooth.DEFAULT_SCAN_TIME;
    protected boolean isScan;
    protected ViseBluetooth viseBluetooth;

    public PeriodScanCallback setViseBluetooth(ViseBluetooth viseBluetooth) {
        this.viseBluetooth = viseBluetooth;
        return this;
    }

    public PeriodScanCallback setScan(boolean scan) {
        this.isScan = scan;
        return this;
    }

    public PeriodScanCallback setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    /**
     * Drops the pending timeout.
     */
    public PeriodScanCallback removeHandlerMsg() {
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    /**
     * Starts the scan and its timeout when scan is set, stops it otherwise.
     */
    public void scan() {
        if (isScan) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isScan = false;
                    viseBluetooth.stopLeScan(PeriodScanCallback.this);
                    scanTimeout();
                }
            }, scanTimeout);
            viseBluetooth.startLeScan(this);
        } else {
            viseBluetooth.stopLeScan(this);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        final BleDevice bleDevice = new BleDevice(device, rssi);
        viseBluetooth.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onFind(bleDevice);
            }
        });
    }

    public abstract void scanTimeout();

    public abstract void onFind(BleDevice bleDevice);
}

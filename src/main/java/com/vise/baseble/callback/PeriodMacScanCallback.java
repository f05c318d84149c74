package com.vise.baseble.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Scan for one address. The scan stops when that device is seen, and only it is reported.
 */
public abstract class PeriodMacScanCallback extends PeriodScanCallback {

    private String deviceMac;

    public PeriodMacScanCallback(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (deviceMac.equalsIgnoreCase(device.getAddress())) {
            viseBluetooth.stopScan(this);
            super.onLeScan(device, rssi, scanRecord);
        }
    }
}

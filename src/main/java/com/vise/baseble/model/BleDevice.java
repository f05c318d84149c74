package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

/**
 * One LE scan result: the device's address, advertised name (may be null) and signal strength.
 */
public class BleDevice {

    private String address;
    private String name;
    private int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.address = device.getAddress();
        this.name = device.getName();
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}

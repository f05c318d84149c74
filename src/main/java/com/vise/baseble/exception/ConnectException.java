package com.vise.baseble.exception;

import android.bluetooth.BluetoothGatt;

/**
 * The link dropped or service discovery failed with a gatt status other than success.
 */
public class ConnectException extends BleException {

    public ConnectException(BluetoothGatt gatt, int gattStatus) {
        super("Gatt Exception Occurred! status: " + gattStatus);
    }
}

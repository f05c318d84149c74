package com.vise.baseble.exception;

/**
 * Base of the errors reported through IConnectCallback.onConnectFailure.
 */
public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }

    public String getDescription() {
        return getMessage();
    }
}

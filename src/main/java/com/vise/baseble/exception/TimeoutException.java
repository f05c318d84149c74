package com.vise.baseble.exception;

/**
 * No connection within the connect timeout.
 */
public class TimeoutException extends BleException {

    public TimeoutException() {
        super("Timeout Exception Occurred!");
    }
}

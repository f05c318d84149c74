package com.vise.baseble.common;

/**
 * Connection state of ViseBluetooth.
 */
public enum State {
    DISCONNECT,
    CONNECT_SUCCESS,
    CONNECT_FAILURE
}

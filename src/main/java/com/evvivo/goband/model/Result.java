package com.evvivo.goband.model;

/**
 * Generic holder that pairs an int code with a payload of type T, both as public fields.
 */
public class Result<T> {
    public int code;
    public T data;
}

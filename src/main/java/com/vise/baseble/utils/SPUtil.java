/*
 * Keeps one private SharedPreferences file, "config", behind static getters and setters for
 * boolean, int and String values. getInstance stores the preferences in a static field on every
 * call but creates the singleton only once. All other methods read that field, so calling any of
 * them before getInstance throws NullPointerException. Writes go through apply: a read sees the
 * new value at once, while the disk write happens in the background.
 */
package com.vise.baseble.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's settings file. getInstance must run first (BleManager.init does it).
 */
public class SPUtil {

    private static final String FILE_NAME = "config";

    private static SPUtil spUtil;
    private static SharedPreferences sp;

    public static SPUtil getInstance(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (spUtil == null) {
            spUtil = new SPUtil();
        }
        return spUtil;
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}

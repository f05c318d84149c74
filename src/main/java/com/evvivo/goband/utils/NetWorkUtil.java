/*
 * Reports whether the device currently has a connected network, using ConnectivityManager's active
 * network.
 */
package com.evvivo.goband.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state check.
 */
public class NetWorkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean hasNetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }
}

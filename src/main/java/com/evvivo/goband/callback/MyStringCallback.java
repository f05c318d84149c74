/*
 * Delivers either a String response or the failed okhttp Call with its exception, each tagged with
 * an int id.
 */
package com.evvivo.goband.callback;

import okhttp3.Call;

public interface MyStringCallback {
    void onResponse(String response, int id);

    void onError(Call call, Exception e, int id);
}

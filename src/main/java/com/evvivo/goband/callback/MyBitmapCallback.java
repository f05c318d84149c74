/*
 * Delivers either a Bitmap result or the failed okhttp Call with its exception, each tagged with
 * an int id.
 */
package com.evvivo.goband.callback;

import android.graphics.Bitmap;

import okhttp3.Call;

public interface MyBitmapCallback {
    void onError(Call call, Exception e, int id);

    void onResponse(Bitmap response, int id);
}

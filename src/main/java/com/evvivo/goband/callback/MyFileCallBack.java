/*
 * Delivers a File result, the failed okhttp Call with its exception, or progress updates with a
 * total, each tagged with an int id.
 */
package com.evvivo.goband.callback;

import java.io.File;

import okhttp3.Call;

public interface MyFileCallBack {
    void onError(Call call, Exception e, int id);

    void onResponse(File response, int id);

    void inProgress(float progress, long total, int id);
}

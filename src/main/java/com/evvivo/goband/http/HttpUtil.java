package com.evvivo.goband.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.goband.callback.MyFileCallBack;
import com.evvivo.goband.callback.MyStringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET requests, and POST forms for passwords, on OkHttp. Each request is tagged with the calling
 * context (for cancelTag), and every callback arrives on the main thread. When the system property
 * api.server is set (for example http://127.0.0.1:8089), every request goes to that server
 * instead, keeping its path, query and body.
 */
public class HttpUtil {

    private static final int ID = 0;
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET with params in the query; the reply body comes back as a String.
     */
    public static void get(Context ctx, String url, Map<String, String> params, final MyStringCallback cb) {
        HttpUrl.Builder builder = target(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(ctx, new Request.Builder().url(builder.build()), stringCallback(cb));
    }

    /**
     * POST with params as a form body, so that a password stays out of the URL (and out of server
     * and proxy logs); the reply body comes back as a String.
     */
    public static void postForm(Context ctx, String url, Map<String, String> params, final MyStringCallback cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(ctx, new Request.Builder().url(target(url)).post(form.build()), stringCallback(cb));
    }

    /**
     * Downloads url into the file fileName in the app's storage, reporting progress (0..1) on the
     * way.
     */
    public static void getFile(Context ctx, String url, String fileName, final MyFileCallBack cb) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        final File file = new File(dir, fileName);
        enqueue(ctx, new Request.Builder().url(target(url)), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e, cb);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                FileOutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        postError(call, new IOException("HTTP " + response.code()), cb);
                        return;
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        final float progress = sum * 1.0f / total;
                        post(call, new Runnable() {
                            @Override
                            public void run() {
                                cb.inProgress(progress, total, ID);
                            }
                        });
                    }
                    out.flush();
                    post(call, new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(file, ID);
                        }
                    });
                } catch (IOException e) {
                    postError(call, e, cb);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Cancels the calls of this context; their callbacks are then dropped.
     */
    public static void cancelTag(Context ctx) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (ctx.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (ctx.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * The url as written, or moved to the api.server host when that property is set.
     */
    private static HttpUrl target(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static void enqueue(Context ctx, Request.Builder request, Callback callback) {
        client.newCall(request.tag(ctx).build()).enqueue(callback);
    }

    /** Hands the reply body to cb as a String, or the failure to its onError. */
    private static Callback stringCallback(final MyStringCallback cb) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e, cb);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        postError(call, new IOException("HTTP " + response.code()), cb);
                        return;
                    }
                    final String body = response.body().string();
                    post(call, new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(body, ID);
                        }
                    });
                } catch (IOException e) {
                    postError(call, e, cb);
                } finally {
                    response.close();
                }
            }
        };
    }

    /** Runs r on the main thread unless the call was cancelled. */
    private static void post(final Call call, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    r.run();
                }
            }
        });
    }

    private static void postError(final Call call, final Exception e, final MyStringCallback cb) {
        post(call, new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, ID);
            }
        });
    }

    private static void postError(final Call call, final Exception e, final MyFileCallBack cb) {
        post(call, new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, ID);
            }
        });
    }
}

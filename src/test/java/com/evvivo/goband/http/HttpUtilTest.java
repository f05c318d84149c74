/*
 * Checks HttpUtil's requests against the Harness's server. It sends form posts and GETs with
 * characters that need encoding, downloads a file with progress callbacks, and takes the error
 * path for a 404 and a stopped server. send wraps each call in a MyStringCallback that records the
 * body, the error and whether it ran on the main looper into a Reply. It then blocks through
 * h.await until the callback fires; get is send without the form flag.
 */
package com.evvivo.goband.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.evvivo.goband.Harness;
import com.evvivo.goband.callback.MyFileCallBack;
import com.evvivo.goband.callback.MyStringCallback;
import com.evvivo.goband.model.Result;
import com.evvivo.goband.model.register;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Rule
    public Harness h = new Harness();

    @Test // HttpUtil.postForm and get: form and query params reach the stand-in server and the reply parses as the screens parse it
    public void getSendsParamsAndRepliesOnMainThread() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Space, plus, at, ampersand and equals must survive encoding; the login below passes only
        // if the server got both values back unchanged.
        params.put("name", "a b+c@x.org");
        params.put("pwd", "p&w=d1");
        Reply registered = send(true, "https://www.api.example/openapi/goband/register", params);
        Reply login = send(true, "https://www.api.example/openapi/goband/login", params);
        // Parsed with Gson into Result<register>; the anonymous TypeToken keeps the generic
        // argument at run time.
        Result<register> result = new Gson().fromJson(login.body, new TypeToken<Result<register>>() {}.getType());
        assertEquals(0, result.code);
        assertEquals(new JSONObject(registered.body).getJSONObject("data").getString("uid"), result.data.getUid());
        // The callback must arrive on the main looper.
        assertTrue(login.onMain);
        params.put("pwd", "other");
        // A wrong password gives code 1; the raw Result class is enough since only code is read.
        assertEquals(1, new Gson().fromJson(send(true, "https://www.api.example/openapi/goband/login", params).body, Result.class).code);
        Map<String, String> info = new HashMap<String, String>();
        info.put("uid", result.data.getUid());
        // The nickname carries & and =, so a query that is not encoded would split it; the Info
        // reply must echo it whole.
        info.put("nickname", "a b+c&d=e");
        assertEquals("a b+c&d=e", new JSONObject(get("https://www.api.example/openapi/goband/Info", info).body)
                .getJSONObject("data").getString("nickname"));
    }

    @Test // HttpUtil.getFile: the firmware zip at the URL the server offers is saved with progress up to 1
    public void getFileDownloadsWithProgress() throws Exception {
        byte[] zip = zip(20000);
        // The server's index reply is expected to point to this file when asked about
        // ABCDEFGHIJK_0101 below.
        Files.write(new File(h.firmwareDir, "ABCDEFGHIJK_0102.zip").toPath(), zip);
        Map<String, String> params = new HashMap<String, String>();
        params.put("firmware", "ABCDEFGHIJK_0101");
        String url = new JSONObject(get("https://firmware.example/openapi/device/index", params).body)
                .getJSONObject("data").getString("url");
        // One-element arrays and a final list let the anonymous callback set values that the test
        // reads afterwards.
        final List<Float> progress = new ArrayList<Float>();
        final File[] saved = new File[1];
        final Exception[] error = new Exception[1];
        HttpUtil.getFile(h.app, url, "OTA.zip", new MyFileCallBack() {
            public void onError(Call call, Exception e, int id) { error[0] = e; }
            public void onResponse(File response, int id) { saved[0] = response; }
            public void inProgress(float p, long total, int id) {
                // total must be the zip's full length on every progress call.
                assertEquals(zip.length, total);
                progress.add(p);
            }
        });
        h.await(() -> saved[0] != null || error[0] != null);
        assertNull(error[0]);
        assertTrue(progress.size() > 1);
        // Progress must never go down, and the last value must be exactly 1.
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) >= progress.get(i - 1));
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertEquals("OTA.zip", saved[0].getName());
        // A byte-for-byte compare shows the whole body was written to OTA.zip.
        assertArrayEquals(zip, Files.readAllBytes(saved[0].toPath()));
    }

    @Test // HttpUtil errors: a missing file (HTTP 404) and a server that is down both reach onError
    public void errorsReachOnError() throws Exception {
        final Exception[] error = new Exception[1];
        // Asks the server's loopback port for a path it does not serve, so the reply is 404 and
        // onResponse fails the test.
        HttpUtil.getFile(h.app, "http://127.0.0.1:" + h.server.port() + "/files/none.zip", "OTA.zip", new MyFileCallBack() {
            public void onError(Call call, Exception e, int id) { error[0] = e; }
            public void onResponse(File response, int id) { throw new AssertionError("no file"); }
            public void inProgress(float p, long total, int id) { }
        });
        h.await(() -> error[0] != null);
        // The exception message doubles as the assertion message, so a failure shows what came
        // back.
        assertTrue(error[0].getMessage(), error[0].getMessage().contains("404"));

        // With the server stopped, both GET and form POST must call onError with no body, still on
        // the main thread.
        h.server.stop();
        Reply down = get("https://www.api.example/openapi/goband/login", new HashMap<String, String>());
        assertNull(down.body);
        assertNotNull(down.error);
        assertTrue(down.onMain);
        Reply downForm = send(true, "https://www.api.example/openapi/goband/login", new HashMap<String, String>());
        assertNull(downForm.body);
        assertNotNull(downForm.error);
        assertTrue(downForm.onMain);
    }

    private static class Reply {
        String body;
        Exception error;
        boolean onMain;
    }

    private Reply get(String url, Map<String, String> params) throws Exception {
        return send(false, url, params);
    }

    /** HttpUtil.postForm when form, else HttpUtil.get; waits for the reply. */
    private Reply send(boolean form, String url, Map<String, String> params) throws Exception {
        final Reply reply = new Reply();
        // Set last in finish, after the Reply fields, so await sees it only once they are filled.
        final boolean[] done = new boolean[1];
        MyStringCallback cb = new MyStringCallback() {
            public void onResponse(String response, int id) { finish(response, null); }
            public void onError(Call call, Exception e, int id) { finish(null, e); }
            private void finish(String body, Exception e) {
                reply.body = body;
                reply.error = e;
                // Comparing loopers records which thread delivered the callback.
                reply.onMain = Looper.myLooper() == Looper.getMainLooper();
                done[0] = true;
            }
        };
        if (form) HttpUtil.postForm(h.app, url, params, cb);
        else HttpUtil.get(h.app, url, params, cb);
        h.await(() -> done[0]);
        return reply;
    }

    private static byte[] zip(int size) throws Exception {
        File f = File.createTempFile("firmware", ".zip");
        byte[] data = new byte[size];
        // The fixed seed 7 gives the same bytes every run, and random data barely compresses, so
        // the zip stays close to size bytes.
        new Random(7).nextBytes(data);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("app.bin"));
            out.write(data);
        }
        // The zip is read back into memory and the temp file deleted; callers write or compare the
        // bytes themselves.
        byte[] bytes = Files.readAllBytes(f.toPath());
        f.delete();
        return bytes;
    }
}

package com.evvivo.goband;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evvivo.goband.db.DBManger;
import com.evvivo.goband.service.BLEService;
import com.vise.baseble.BleManager;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.db.DBTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInBand;
import standin.StandInServer;

/**
 * Test rule: each test starts the app as on a phone with the stand-in band powered on and the
 * stand-in server on loopback (the app's HTTP pointed at it through api.server), the user's
 * permissions granted and BLEService bound. The app's process-wide singletons are set up afresh,
 * since Robolectric keeps static fields from one test to the next.
 */
public class Harness extends ExternalResource {
    public static final String MAC = "C0:11:22:33:44:55";
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CALL_LOG};

    public Application app;
    public StandInBand band;
    public StandInServer server;
    public File firmwareDir;
    private final java.util.List<Activity> launched = new java.util.ArrayList<>();

    @Override
    protected void before() throws Throwable {
        for (Field f : new Field[]{BleManager.class.getField("bleManager"), BleManager.class.getField("viseBluetooth"),
                ViseBluetooth.class.getDeclaredField("viseBluetooth"), DBTools.class.getField("dbTools"),
                DBManger.class.getField("dbManger"), EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        app.onCreate();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = StandInBand.powerOn("Band", MAC);
        firmwareDir = new File(app.getCacheDir(), "firmware");
        firmwareDir.mkdirs();
        server = StandInServer.start(0, firmwareDir);
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        Intent bind = new Intent(app, BLEService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BLEService.class),
                Robolectric.buildService(BLEService.class, bind).create().get().onBind(bind));
    }

    @Override
    protected void after() {
        band.settle();
        if (BLEService.timer != null) BLEService.timer.cancel();
        // the screens' own timers (battery, signal polling) would otherwise run into the next test
        for (Activity activity : launched) {
            for (Field f : activity.getClass().getDeclaredFields()) {
                if (f.getType() != java.util.Timer.class) continue;
                try {
                    f.setAccessible(true);
                    java.util.Timer timer = (java.util.Timer) f.get(activity);
                    if (timer != null) timer.cancel();
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        server.stop();
        System.clearProperty("api.server");
    }

    /** Launches an activity as its starter would, and lets it and the band settle. */
    public <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        launched.add(activity);
        band.settle();
        return activity;
    }

    /** Follows the activity that {@code from} started last: it must be of {@code type}. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return launch(type, intent);
    }

    public void click(View view) {
        view.performClick();
        band.settle();
    }

    public void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the title bar's back arrow, its first child. */
    public void back(Activity activity) {
        click(((android.view.ViewGroup) activity.findViewById(R.id.common_top_bar)).getChildAt(0));
    }

    /** Calls the stand-in server directly: Info takes its fields as a query; register and login (with the password) as a POST form. */
    public String serverCall(String call, String fields) throws IOException {
        boolean form = !call.equals("Info");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/openapi/goband/"
                + call + (form ? "" : "?" + fields)).openConnection();
        if (form) {
            c.setDoOutput(true);
            c.getOutputStream().write(fields.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lets the app's clock run (delayed posts) and then settles. */
    public void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        band.settle();
    }

    /** Taps a row of the dashboard's drawer: 0 profile, 1 home, 2 camera, 3 data, 4 device, 5 settings, 6 about. */
    public void drawer(MainActivity main, int position) {
        android.widget.ListView list = main.findViewById(R.id.left_drawer);
        list.performItemClick(null, position, position);
        band.settle();
    }

    /** Settles until the condition holds (at most 100 times), then asserts it. */
    public void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) band.settle();
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** Settles until the condition holds, for at most 10 s (HTTP replies come on OkHttp's threads). */
    public void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            band.settle();
        }
    }

    /**
     * Robolectric does not run the services the app starts: hands each started SyncDataService
     * intent to the service as the system would, and returns how many there were.
     */
    public int runStartedSyncs() throws Exception {
        java.lang.reflect.Method handle = com.evvivo.goband.service.SyncDataService.class
                .getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        com.evvivo.goband.service.SyncDataService service = new com.evvivo.goband.service.SyncDataService();
        int n = 0;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (com.evvivo.goband.service.SyncDataService.class.getName().equals(i.getComponent().getClassName())) {
                handle.invoke(service, i);
                n++;
            }
        }
        return n;
    }

    /** The dashboard with the saved band connected and set up (as after binding it once). */
    public MainActivity connectedMain() {
        com.vise.baseble.utils.SPUtil.setStringValue("device_mac", MAC);
        com.vise.baseble.utils.SPUtil.setStringValue("device_name", "Band");
        MainActivity main = launch(MainActivity.class);
        idle(2000);
        if (!BleManager.bleManager.isConnDevice()) throw new AssertionError("band not connected");
        return main;
    }
}

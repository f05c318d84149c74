package com.evvivo.goband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvivo.goband.base.AppConstant;
import com.evvivo.goband.service.DfuService;
import com.evvivo.goband.service.DownloadService;
import com.evvivo.goband.ui.activity.CameraActivity;
import com.evvivo.goband.ui.activity.FmUpgradeActivity;
import com.evvivo.goband.ui.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Predicate;

import no.nordicsemi.android.dfu.DfuBaseService;
import standin.StandInBand;

@RunWith(RobolectricTestRunner.class)
public class FirmwareOtherTest {
    /**
     * Small fixed content served as firmware; the file handed to DFU is later compared with it
     * byte for byte.
     */
    private static final byte[] ZIP = {'P', 'K', 3, 4, 20, 0, 0, 0, 8, 0};

    @Rule
    public Harness h = new Harness();

    // Job 27: version shown, newer zip found and downloaded, OTA command, DFU service on address + 1, progress shown.
    @Test
    public void firmwareUpgradeDownloadsTheZipAndHandsItToDfuAtAddressPlusOne() throws Exception {
        FmUpgradeActivity fm = upgradePage();
        assertEquals(h.app.getString(R.string.device_version) + "\n" + StandInBand.FW_HEART_BP, text(fm, R.id.tv_fm));
        // A zip in firmwareDir is what the server offers as newer firmware; without one the check
        // reports up to date, as in the next test.
        Files.write(new File(h.firmwareDir, "BL05H8BP203_02.zip").toPath(), ZIP);
        h.click(fm, R.id.btn_check_fm);
        // The check downloads the zip and sends a command that the band must receive as a chunk
        // starting 1, 1; until settles until the band is in DFU mode.
        h.until(h.band::inDfuMode);
        assertTrue(sent(1, 1));
        // The band advertises in DFU mode, and the app then starts DfuService with the target
        // address and file in the intent.
        h.band.advertise();
        h.band.settle();
        Intent dfu = startedService(DfuService.class);
        String address = dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS);
        // Compared ignoring case, so only the address value counts and the hex letter case does
        // not.
        assertTrue(h.band.getDfuAddress().equalsIgnoreCase(address));
        // The download is saved as OTA.zip with exactly the served bytes.
        File zip = new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals("OTA.zip", zip.getName());
        assertArrayEquals(ZIP, Files.readAllBytes(zip.toPath()));
        // Progress broadcasts carry the same address; the STARTING value opens the dialog titled
        // progress_dialog_update.
        dfuProgress(address, DfuBaseService.PROGRESS_STARTING);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(h.app.getString(R.string.progress_dialog_update), String.valueOf(shadowOf(dialog).getTitle()));
        // A numeric progress value goes straight into the dialog: 42 shows as 42.
        dfuProgress(address, 42);
        assertEquals(42, dialog.getProgress());
        // COMPLETED closes the dialog and stops DfuService.
        dfuProgress(address, DfuBaseService.PROGRESS_COMPLETED);
        assertFalse(dialog.isShowing());
        assertEquals(DfuService.class.getName(), shadowOf(h.app).getNextStoppedService().getComponent().getClassName());
    }

    // Job 27 error paths: no newer firmware on the server; the band refuses the OTA on low battery.
    @Test
    public void firmwareUpToDateOrLowBatteryStopsBeforeDfu() throws Exception {
        FmUpgradeActivity fm = upgradePage();
        // No zip is in firmwareDir yet, so the check ends with the app_version_latest toast; until
        // settles at most 100 times while waiting.
        h.click(fm, R.id.btn_check_fm);
        h.until(() -> h.app.getString(R.string.app_version_latest).equals(ShadowToast.getTextOfLatestToast()));
        // A newer zip is now offered, but at battery 10 the band refuses, and the
        // electricity_insufficient toast appears.
        Files.write(new File(h.firmwareDir, "BL05H8BP203_02.zip").toPath(), ZIP);
        h.band.setBattery(10);
        h.click(fm, R.id.btn_check_fm);
        h.until(() -> h.app.getString(R.string.electricity_insufficient).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no dialog is showing, the band is out of DFU mode and still connected,
        // and DfuService was never started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(h.band.inDfuMode());
        assertTrue(h.band.isConnected());
        assertNull(startedService(DfuService.class));
    }

    // Job 37: the about page shows the app's name and version.
    @Test
    public void aboutPageShowsNameAndVersion() {
        MainActivity main = h.launch(MainActivity.class);
        // Row 6 is the about page; the version line must be the about_version label followed by "
        // 1.0".
        h.drawer(main, 6);
        assertEquals(h.app.getString(R.string.app_name), text(main, R.id.tv_about_name));
        assertEquals(h.app.getString(R.string.about_version) + " 1.0", text(main, R.id.tv_about_version));
    }

    // Job 38: the camera screen puts the band in camera mode, shoots on the band's key and the shutter, and leaves it.
    @Test
    public void remoteCameraShootsOnTheBandKeyAndShutterWhileOpen() {
        MainActivity main = h.connectedMain();
        // Row 2 only starts CameraActivity, which Robolectric does not create, so the screen is
        // built from the started intent.
        h.drawer(main, 2);
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, start).setup();
        h.band.settle();
        // Opening the camera screen sends the band a chunk starting 7, 1, 7.
        assertTrue(sent(7, 1, 7));
        // Photos are counted as .jpg files in the public Pictures directory; one key press from
        // the band adds one.
        int before = photos();
        h.band.sendCamera();
        h.band.settle();
        assertEquals(before + 1, photos());
        h.click(camera.get(), R.id.btn_shutter);
        assertEquals(before + 2, photos());
        // Finishing and destroying the screen must send a chunk starting 7, 1, 8.
        camera.get().finish();
        camera.pause().stop().destroy();
        h.band.settle();
        assertTrue(sent(7, 1, 8));
        // Once the screen is gone, a band key press takes no photo, so the count stays at before +
        // 2.
        h.band.sendCamera();
        h.band.settle();
        assertEquals(before + 2, photos());
    }

    // Job 39: the download shows its progress, then done; with the server down, failed.
    @Test
    public void appDownloadNotifiesProgressThenSuccessOrFailure() throws Exception {
        // 50000 bytes from a seeded Random, so the content is the same on every run.
        byte[] apk = new byte[50000];
        new Random(7).nextBytes(apk);
        Files.write(new File(h.firmwareDir, "app.zip").toPath(), apk);
        Intent download = new Intent(h.app, DownloadService.class)
                .putExtra("downloadUrl", "http://127.0.0.1:" + h.server.port() + "/files/app.zip");
        // called directly: the controller's startCommand idles the looper, which may run every progress post
        Robolectric.buildService(DownloadService.class, download).create().get().onStartCommand(download, 0, 1);
        // First waits for an ongoing notification whose text ends in "%".
        Notification progress = notification(n -> (n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("%"));
        // Next comes the update_dialog_success notification; the file lands as LingYue.apk in the
        // app's external files directory with identical bytes.
        notification(n -> h.app.getString(R.string.update_dialog_success).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertArrayEquals(apk, Files.readAllBytes(new File(h.app.getExternalFilesDir(null), "LingYue.apk").toPath()));
        // With the server stopped, a second start (startId 2) must end in the update_dialog_fail
        // notification.
        h.server.stop();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 2);
        notification(n -> h.app.getString(R.string.update_dialog_fail).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    // Job 40: the sync dialog broadcast shows, dismisses, and closes the dialog after size * 500 ms;
    // a paused screen shows none, and a screen finished in onCreate is destroyed cleanly.
    @Test
    public void syncDialogBroadcastShowsDismissesAndTimesOut() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause, resume, pause leaves the screen paused, and a "show" broadcast then creates no
        // progressDialog.
        screen.pause().resume().pause();
        MainActivity main = screen.get();
        dialogBroadcast("show", 0);
        assertNull(main.progressDialog);
        screen.resume();
        // Once resumed, a show followed by a dismiss leaves none of the shown dialogs showing.
        dialogBroadcast("show", 0);
        dialogBroadcast("dismiss", 0);
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        // A SplashActivity flagged BROUGHT_TO_FRONT is created and destroyed; the show and dismiss
        // pair after it checks that the dashboard's dialog handling still works.
        Robolectric.buildActivity(SplashActivity.class, new Intent(h.app, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().destroy();
        dialogBroadcast("show", 0);
        ProgressDialog shown = main.progressDialog;
        assertTrue(shown.isShowing());
        dialogBroadcast("dismiss", 0);
        assertFalse(shown.isShowing());
        // A dismiss also clears the progressDialog field.
        assertNull(main.progressDialog);
        dialogBroadcast("show", 0);
        ProgressDialog timed = main.progressDialog;
        // A broadcast that is neither show nor dismiss, with size 4, makes the dialog
        // non-cancelable and closes it after 4 * 500 = 2000 ms.
        dialogBroadcast("other", 4);
        assertFalse(shadowOf(timed).isCancelable());
        // At 1900 ms the dialog is still showing; 150 ms more reaches 2050, past 2000, and it has
        // closed.
        h.idle(1900);
        assertTrue(timed.isShowing());
        h.idle(150);
        assertFalse(timed.isShowing());
        assertNull(main.progressDialog);
    }

    /**
     * Settings row 5, then linear_fm, must start FmUpgradeActivity.
     */
    private FmUpgradeActivity upgradePage() {
        MainActivity main = h.connectedMain();
        h.drawer(main, 5);
        h.click(main, R.id.linear_fm);
        return h.next(main, FmUpgradeActivity.class);
    }

    /**
     * The screen acts only on broadcasts that carry the DFU target's address, so every call passes
     * it along with the value.
     */
    private void dfuProgress(String address, int value) {
        LocalBroadcastManager.getInstance(h.app).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, value));
        h.band.settle();
    }

    /**
     * Sent as an app-wide broadcast on ACTION_ACTIVITY_DIALOG; isShow is a string, and size sets
     * the close delay.
     */
    private void dialogBroadcast(String isShow, int size) {
        h.app.sendBroadcast(new Intent(AppConstant.ACTION_ACTIVITY_DIALOG).putExtra("isShow", isShow).putExtra("size", size));
        h.band.settle();
    }

    /**
     * Drains the started-service queue until an intent of that type turns up, consuming the
     * intents before it; returns null if there is none.
     */
    private Intent startedService(Class<?> type) {
        for (Intent i; (i = shadowOf(h.app).getNextStartedService()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /**
     * True when any chunk the band received starts with these bytes; each int is cast to byte, so
     * values above 127 compare as signed bytes.
     */
    private boolean sent(int... head) {
        for (byte[] chunk : h.band.getReceived()) {
            boolean match = true;
            for (int i = 0; i < head.length; i++) match &= chunk[i] == (byte) head[i];
            if (match) return true;
        }
        return false;
    }

    private static int photos() {
        // listFiles gives null when the directory does not exist, which counts as 0 photos.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls notification id 200 for up to 20 s of wall-clock time. Each pass runs one main-looper
     * task, so an in-between notification such as progress can match before the next post replaces
     * it. When the looper is idle, it sleeps 5 ms to wait for work from other threads. Throws if
     * the predicate never matches.
     */
    private Notification notification(Predicate<Notification> wanted) throws InterruptedException {
        NotificationManager manager = (NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Notification n = shadowOf(manager).getNotification(200);
            if (n != null && wanted.test(n)) return n;
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
        }
        throw new AssertionError("notification not shown");
    }

}

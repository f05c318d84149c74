/*
 * Robolectric tests of MainActivity's dashboard: the connection header, the set-up sent after
 * connecting, the ViewPager pages and their summaries, history sync, heart and blood measuring,
 * the drawer and sharing. Each test drives the app through the Harness rule h and its StandInBand.
 * Results are read from views, SPUtil preferences, DBTools and DBManger, and private fields read
 * by reflection. Before each test the Java and Joda default zones are replaced so the local clock
 * reads 14:10 on UTC's current date; a test may set another time, and both zones are restored
 * afterwards. The helpers at the end build history frames, run a measurement, and find pages,
 * views and drawables.
 */
package com.evvivo.goband;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.goband.db.DBManger;
import com.evvivo.goband.model.BloodPressure;
import com.evvivo.goband.ui.activity.*;
import com.evvivo.goband.ui.fragment.*;
import com.vise.baseble.BleManager;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import standin.StandInBand;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public Harness h = new Harness();
    /**
     * Captured when JUnit creates this instance for a test, before afternoon changes the zones,
     * and put back by restoreZone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private final DateTimeZone savedJodaZone = DateTimeZone.getDefault();

    @Before
    public void afternoon() {
        localTime(14, 10);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
    }

    // Job 7: the saved band connects at start, the header shows it, and BLEService reconnects after a drop.
    @Test
    public void connectShowsHeaderAndReconnectsAfterDrop() {
        MainActivity main = h.connectedMain();
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connected));
        // The band's starting signal and charge show as rssi4 and battery4; after -85 dBm and 15 %
        // the header must fall to rssi1 and battery1.
        assertEquals(R.drawable.rssi4, image(main, R.id.img_rssi));
        assertEquals(R.drawable.battery4, background(main, R.id.tv_battery));
        h.band.setRssi(-85);
        h.band.setBattery(15);
        h.band.dropLink();
        // The 2000 ms idle lets BLEService reconnect; until then keeps waiting for the new levels
        // to reach the header.
        h.idle(2000);
        h.until(() -> image(main, R.id.img_rssi) == R.drawable.rssi1 && background(main, R.id.tv_battery) == R.drawable.battery1);
        assertTrue(BleManager.bleManager.isConnDevice());
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connected));
        assertEquals(R.drawable.rssi1, image(main, R.id.img_rssi));
        assertEquals(R.drawable.battery1, background(main, R.id.tv_battery));
    }

    // Job 7: with Bluetooth off at start the app asks to enable it; turning it on finds and connects the saved band.
    @Test
    public void bluetoothTurningOnConnectsSavedBand() {
        // With the adapter off at launch, MainActivity asks to enable Bluetooth instead of
        // connecting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SPUtil.setStringValue("device_mac", Harness.MAC);
        MainActivity main = h.launch(MainActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(h.band.isConnected());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The test switches the shadow adapter on and then sends the STATE_ON broadcast itself.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        h.band.settle();
        assertTrue(h.band.advertise() > 0);
        h.idle(2000);
        assertTrue(BleManager.bleManager.isConnDevice());
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connected));
    }

    // Job 8: after connect the band's clock is set, profile and units sent, and the firmware adds heart and blood pages.
    @Test
    public void setUpSetsClockProfileAndPages() {
        SPUtil.setIntValue("height", 180);
        SPUtil.setIntValue("weight", 75);
        SPUtil.setIntValue("sex", 1);
        SPUtil.setIntValue("metric", 1);
        Settings.System.putString(h.app.getContentResolver(), Settings.System.TIME_12_24, "24");
        MainActivity main = h.connectedMain();
        assertTrue(Math.abs(h.band.getClock().getTimeInMillis() - System.currentTimeMillis()) < 5000);
        // The first four values are the stored height 180, weight 75, sex 1 and metric 1.
        assertArrayEquals(new int[]{180, 75, 1, 1, 0, 1}, h.band.getProfile());
        // The default firmware adds heart and blood pages to walking and sleep, giving four pages
        // with dots 2 and 3 shown.
        assertEquals(4, pager(main).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dot2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dot3).getVisibility());
        // With metric stored as 1, distance is shown in miles.
        assertTrue(text(main, R.id.tv_data0).endsWith(" mile"));
    }

    // Job 8 rules: a firmware whose char 9 is '1' and lacks "BP" keeps only two pages; the listed old firmware gets weight 255.
    @Test
    public void basicFirmwareHasNoHeartOrBloodPageAndOldOneSendsWeight255() {
        // Index 9 of "BL_04_H8A12_0201" is '1' and the string has no "BP", so only the walking and
        // sleep pages remain.
        h.band.setFirmware("BL_04_H8A12_0201");
        MainActivity main = h.connectedMain();
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.dot2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.dot3).getVisibility());
        // Index 1 of the profile is the weight; for this firmware it is sent as 255 instead of the
        // stored value.
        assertEquals(255, h.band.getProfile()[1]);
    }

    // Job 9: today's steps against the goal on the walking ring, with distance and kcal.
    @Test
    public void walkingPageShowsStepsGoalDistanceAndKcal() throws Exception {
        h.band.setSteps(6000);
        SPUtil.setIntValue("steps", 8000);
        MainActivity main = h.connectedMain();
        // The ring's progress and Max are private fields read by reflection: today's 6000 steps
        // against the 8000 goal.
        View ring = show(main, 0, WalkingFragment.class).findViewById(R.id.step_RoundProgressView);
        assertEquals(6000, field(ring, "progress"));
        assertEquals(8000, field(ring, "Max"));
        assertEquals(main.getString(R.string.distance) + ": 4.23 Km", text(main, R.id.tv_data0));
        assertEquals(main.getString(R.string.calories) + ": 200 Kcal", text(main, R.id.tv_data1));
    }

    // Job 10: after the sync, the sleep page draws last night (22:30 to 07:00) from the stored history.
    @Test
    public void sleepPageDrawsLastNightFromSyncedHistory() throws Exception {
        MainActivity main = h.connectedMain();
        // Runs the sync frames first so the sleep page finds stored history.
        h.runStartedSyncs();
        View dial = show(main, 1, SleepFragment.class).findViewById(R.id.sleep_round_view);
        assertEquals(52, ((List<?>) field(dial, "SleepDataList")).size());
        // Deep 3h0min plus light 5h10min make the 8h 10min total; with the 0h20min awake they fill
        // the 8h30 from 22:30 to 07:00.
        assertEquals("8h 10min", field(dial, "SleepTimeCount"));
        assertEquals(main.getString(R.string.deep_sleep) + " 3h0min", text(main, R.id.tv_data0));
        assertEquals(main.getString(R.string.light_sleep) + " 5h10min", text(main, R.id.tv_data1));
        assertEquals(main.getString(R.string.wake) + " 0h20min", text(main, R.id.tv_data2));
    }

    // Job 11 and the AM/PM mend: the automatic and the btn_sync sync fill table data, the 12-hour dialog shows 9:00 AM then 2:00 PM.
    @Test
    public void syncStoresHistoryWithProgressDialogIn12HourLabels() throws Exception {
        // At 9:10 local time, today's history covers hours 0 to 9.
        localTime(9, 10);
        Settings.System.putString(h.app.getContentResolver(), Settings.System.TIME_12_24, "12");
        MainActivity main = h.connectedMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        // The dialog date is day-month-year without padding; today is the yyyyMMdd prefix of
        // stored record dates.
        String day = now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        String today = String.format("%tY%<tm%<td", now);
        assertEquals(day + " 9:00 AM", text(dialog, R.id.tv_date));
        assertEquals("100%", text(dialog, R.id.tv_progress));
        // 6 × 24 + 10 = 154 frames: six full past days plus today's ten hours, 0 to 9.
        assertEquals(6 * 24 + 10, h.runStartedSyncs());
        // 60 rows for today's ten hours, six per hour.
        assertEquals(60, DBTools.dbTools.selectData(today, Harness.MAC).size());
        h.idle(1000);
        assertFalse(dialog.isShowing());
        localTime(14, 10);
        // The manual sync at 14:10 runs 6 frames, and the newest stored record is today at 14:50.
        h.click(main, R.id.btn_sync);
        h.idle(1000);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(day + " 2:00 PM", text(dialog, R.id.tv_date));
        assertEquals(6, h.runStartedSyncs());
        assertEquals(today + "1450", DBTools.dbTools.queryUidLastData(Harness.MAC).getDate());
    }

    // Job 11: a band with no history answers every day with none, so the first sync asks today's
    // hours; its readings of 128 and more are stored as read.
    @Test
    public void firstSyncOfEmptyBandAsksTodaysHoursAndStoresHighReadings() throws Exception {
        h.launch(MainActivity.class);
        EventBus.getDefault().post(new BaseEvent(BaseEvent.EventType.STATE_CONNECTED));
        EventBus.getDefault().post(new byte[]{2, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        h.idle(1000);
        Calendar day = Calendar.getInstance();
        // Starts seven days back; the loop adds a day before each post, so the empty answers cover
        // the six previous days and today.
        day.add(Calendar.DATE, -7);
        for (int i = 0; i < 7; i++) {
            day.add(Calendar.DATE, 1);
            // Hour 0xFF is the band's answer of no history for that day.
            EventBus.getDefault().post(hour(day, 0xFF, 0));
        }
        // Today's hour 14 with heart 130, which as a Java byte is -126; the stored 130 and
        // systolic 135 (130 + 5) check that the values are read unsigned.
        EventBus.getDefault().post(hour(day, 14, 130));
        h.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, h.runStartedSyncs());
        BraceletData last = DBTools.dbTools.queryUidLastData("uid");
        assertEquals(130, last.getHeartValue());
        assertEquals(135, last.getSystolicValue());
    }

    // Job 11 rule: cancel closes the sync dialog and the frames that still arrive are not stored.
    @Test
    public void cancelledSyncStoresNothing() throws Exception {
        SPUtil.setStringValue("device_mac", Harness.MAC);
        MainActivity main = h.launch(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel is clicked while the sync dialog is still open.
        h.click(dialog.findViewById(R.id.img_cancel));
        assertFalse(dialog.isShowing());
        h.idle(2000);
        // No syncs are run and nothing is stored under the band's MAC.
        assertEquals(0, h.runStartedSyncs());
        assertNull(DBTools.dbTools.queryUidLastData(Harness.MAC));
        // The link stays up; cancel stops only the sync.
        assertEquals(main.getString(R.string.connected), text(main, R.id.tv_connected));
    }

    // Job 7/11/12 rule: once the band is gone the header shows it, and sync and measuring refuse with a toast.
    @Test
    public void withoutBandHeaderResetsAndSyncAndMeasureRefuse() {
        MainActivity main = h.connectedMain();
        h.idle(1000);
        // Clearing device_mac (a null removes the key) before the drop leaves no band to reconnect
        // to.
        SPUtil.setStringValue("device_mac", null);
        h.band.dropLink();
        h.idle(2000);
        assertEquals(main.getString(R.string.disconnected), text(main, R.id.tv_connected));
        assertEquals(R.drawable.rssi0, image(main, R.id.img_rssi));
        assertEquals(R.drawable.battery0, background(main, R.id.tv_battery));
        Dialog before = ShadowDialog.getLatestDialog();
        h.click(main, R.id.btn_sync);
        assertEquals(main.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        // The same dialog is still the latest, so btn_sync opened no new sync dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertFalse(before.isShowing());
        // The band's received count is compared around the measure click to show that no command
        // was sent.
        int sent = h.band.getReceived().size();
        h.click(show(main, 2, HeartRateFragment.class).findViewById(R.id.btn_start));
        assertEquals(sent, h.band.getReceived().size());
    }

    // Job 12: measure on the heart page; the value is shown and stored, and the ring opens HeartRecordActivity.
    @Test
    public void heartRateMeasuredStoredAndListed() throws Exception {
        MainActivity main = h.connectedMain();
        // The heart page is shown, left for the walking page, and shown again before measuring;
        // page holds the view from the last showing.
        show(main, 2, HeartRateFragment.class);
        show(main, 0, WalkingFragment.class);
        View page = show(main, 2, HeartRateFragment.class);
        h.idle(1000);
        measure(page);
        String hex = SPUtil.getStringValue("heart", null);
        // The heart preference holds the reading as hex text, so "48" would display as 72BPM.
        assertEquals(Integer.parseInt(hex, 16) + "BPM", text(main, R.id.tv_data0));
        assertEquals(hex, DBManger.dbManger.selectHeartData(Harness.MAC).get(0).getHeart());
        h.click(page.findViewById(R.id.RoundProgressView));
        HeartRecordActivity record = h.next(main, HeartRecordActivity.class);
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rv_heart)).getAdapter().getItemCount());
        h.back(record);
        assertTrue(record.isFinishing());
    }

    // Job 13: measure on the blood page; the pair is shown and stored, and the ring opens BloodRecordActivity.
    @Test
    public void bloodPressureMeasuredStoredAndListed() throws Exception {
        MainActivity main = h.connectedMain();
        show(main, 3, BloodPressureFragment.class);
        show(main, 0, WalkingFragment.class);
        View page = show(main, 3, BloodPressureFragment.class);
        h.idle(1000);
        measure(page);
        String high = SPUtil.getStringValue("h_blood", null);
        String low = SPUtil.getStringValue("l_blood", null);
        assertEquals(Integer.parseInt(high, 16) + "/" + Integer.parseInt(low, 16), text(main, R.id.tv_data0));
        BloodPressure stored = DBManger.dbManger.selectBloodPressure(Harness.MAC).get(0);
        // Compared as concatenated hex strings, high then low.
        assertEquals(high + low, stored.getHighPressure() + stored.getLowPressure());
        h.click(page.findViewById(R.id.RoundProgressView));
        BloodRecordActivity record = h.next(main, BloodRecordActivity.class);
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rv_heart)).getAdapter().getItemCount());
    }

    // Job 13/14: with blood pressure but no heart page, the third page is the blood page and its summary shows pressure.
    @Test
    public void bloodPageInThirdPlaceShowsPressureSummary() {
        // Index 9 is '1' but "BP" is present, so the blood page takes the third place and there is
        // no heart page.
        h.band.setFirmware("BL_05_H8A1_BP301");
        MainActivity main = h.connectedMain();
        show(main, 2, BloodPressureFragment.class);
        // The placeholder summary shown before any pressure reading.
        assertEquals("_ /_ mmHg", text(main, R.id.tv_data0));
    }

    // Job 14: swiping the pages moves the black dot with them.
    @Test
    public void dotsFollowPages() {
        MainActivity main = h.connectedMain();
        int[] dots = {R.id.dot0, R.id.dot1, R.id.dot2, R.id.dot3};
        // Visits the pages out of order, so each dot change is checked coming from a different
        // page.
        for (int shown : new int[]{3, 1, 2, 0}) {
            pager(main).setCurrentItem(shown);
            h.band.settle();
            for (int i = 0; i < dots.length; i++) {
                int expected = i == shown ? R.drawable.shape_oval_black : R.drawable.shape_oval_white;
                assertEquals(expected, image(main, dots[i]));
            }
        }
    }

    // Job 15: each drawer row shows its page (camera as an activity); Back twice exits, and the home row's battery polling ends with the screen.
    @Test
    public void drawerShowsEachPageAndBackTwiceExits() throws Exception {
        MainActivity main = h.connectedMain();
        // Rows 1 and 2 have no fragment: row 1 returns to the pager and row 2 starts
        // CameraActivity.
        Class<?>[] pages = {UserFragment.class, null, null, RecordFragment.class, DeviceFragment.class, SettingFragment.class, AboutFragment.class};
        for (int row : new int[]{0, 3, 4, 5, 6}) {
            h.drawer(main, row);
            assertTrue(pages[row].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_relat)));
            assertEquals(View.VISIBLE, main.findViewById(R.id.content_relat).getVisibility());
        }
        h.drawer(main, 2);
        assertEquals(CameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        h.drawer(main, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_linear).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content_relat).getVisibility());
        // The first Back shows the quit toast and keeps the activity; the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.base_quit_toast_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // The private battery timer is taken before destroy. java.util.Timer throws
        // IllegalStateException on schedule once cancelled, so the assert shows onDestroy
        // cancelled it.
        java.util.Timer battery = (java.util.Timer) field(main, "timer");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertThrows(IllegalStateException.class, () -> battery.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 0));
    }

    // Job 16: the share button saves a screenshot on a worker thread and offers it through an ACTION_SEND chooser.
    @Test
    public void shareOffersScreenshot() throws Exception {
        MainActivity main = h.connectedMain();
        h.click(main, R.id.img_share);
        Intent chooser = null;
        // Polls up to 500 × 10 ms, idling the main looper each time, because the screenshot is
        // written off the main thread before the chooser starts.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(h.app).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI's path points at a non-empty file.
        assertTrue(new java.io.File(image.getPath()).length() > 0);
    }

    /** A history reply in ten-byte records, each with heart rate {@code heart} and pressure heart+5/85. */
    private static byte[] hour(Calendar day, int hour, int heart) {
        // 68 bytes: an eight-byte header, then six ten-byte records at offsets 8, 18, ..., 58.
        byte[] f = new byte[68];
        f[0] = 2;
        f[1] = 8;
        // Year as an offset from 2000, month 1-based, then day and hour.
        f[2] = (byte) (day.get(Calendar.YEAR) - 2000);
        f[3] = (byte) (day.get(Calendar.MONTH) + 1);
        f[4] = (byte) day.get(Calendar.DAY_OF_MONTH);
        f[5] = (byte) hour;
        f[7] = 0x3c;
        for (int b = 8; b < 68; b += 10) {
            // In each record, offset 7 holds heart rate, 8 systolic and 9 diastolic; heart 130
            // gives 130, 135 and 85.
            f[b + 7] = (byte) heart;
            f[b + 8] = (byte) (heart + 5);
            f[b + 9] = 85;
        }
        return f;
    }

    private void measure(View page) throws InterruptedException {
        page.findViewById(R.id.btn_start).performClick();
        // First waits for the label to become stop without moving the clock, then for start while
        // advancing the main looper by a quarter of MEASURE_STEP_MS on each poll.
        awaitButton(page, R.string.stop, 0);
        awaitButton(page, R.string.start, StandInBand.MEASURE_STEP_MS / 4);
        h.band.settle();
    }

    private static void awaitButton(View page, int label, long clockStep) throws InterruptedException {
        String want = page.getContext().getString(label);
        // Up to 1000 polls of 10 ms each; if time runs out, the assert below fails showing the
        // current label.
        for (int i = 0; i < 1000 && !want.equals(text(page, R.id.btn_start)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(clockStep, TimeUnit.MILLISECONDS);
        }
        assertEquals(want, text(page, R.id.btn_start));
    }

    private static void localTime(int hour, int minute) {
        // Minutes since UTC midnight, 0 to 1439.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        int offset = (hour * 60 + minute - utc) * 60000; // keeps UTC's date, so each call gives the same day
        // At 03:00 UTC (180), localTime(14, 10) gives (850 − 180) × 60000 = 40200000 ms, a zone of
        // UTC+11:10; a target earlier than the UTC time gives a negative offset.
        TimeZone.setDefault(new SimpleTimeZone(offset, "Local"));
        // Joda gets the same offset so that both clocks agree.
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offset));
    }

    private View show(MainActivity main, int item, Class<? extends Fragment> type) {
        // Settling after setCurrentItem lets the pager create the page's fragment before the
        // search.
        pager(main).setCurrentItem(item);
        h.band.settle();
        // Returns the view of the first fragment of the requested type; throws if the pager made
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in the pager");
    }

    private static Object field(Object o, String name) throws Exception {
        // Reads only fields declared on the object's own class, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.viewpager);
    }

    private static int image(MainActivity main, int id) {
        // Returns the resource id the drawable was created from, so tests compare against
        // R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(MainActivity main, int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(MainActivity main, int id) {
        // Searches from the window's decor view, so views anywhere in the window are found.
        return text(main.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

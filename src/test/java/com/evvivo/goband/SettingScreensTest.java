/*
 * Drives the settings screens reached from the main drawer under Robolectric. It checks what each
 * screen shows and what ends up in stored preferences or in the band settings held by the
 * harness's band object. The helpers build on each other: open reaches a screen from a connected
 * main activity, pick answers a dialog of list columns, wheel runs the separate hour and minute
 * picker activity and feeds its result back, and loseBand drops the connection so the refusal
 * paths can be checked. Band settings are read back as byte arrays keyed by a setting code, so
 * each assertion pins the exact byte order a screen sends.
 */
package com.evvivo.goband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.ui.activity.DoNotDisturbActivity;
import com.evvivo.goband.ui.activity.GoalActivity;
import com.evvivo.goband.ui.activity.SedentaryActivity;
import com.evvivo.goband.ui.activity.SleepPreferenceActivity;
import com.evvivo.goband.ui.activity.UserManualActivity;
import com.evvivo.goband.ui.activity.WeekToChooseActivity;
import com.evvivo.goband.ui.activity.WheeIViewActivity;
import com.evvivo.goband.ui.activity.setHydrationActivity;
import com.vise.baseble.BleManager;
import com.vise.baseble.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own harness
     * through this rule, and every helper below goes through it.
     */
    @Rule public Harness h = new Harness();

    /**
     * Starts from a main activity the harness reports as connected, opens the drawer, clicks the
     * given row and returns the screen of the requested type started from main.
     */
    private <T extends Activity> T open(int row, Class<T> type) {
        MainActivity main = h.connectedMain();
        h.drawer(main, 5);
        h.click(main, row);
        return h.next(main, type);
    }

    /**
     * Depth-first search for the first TextView whose text equals s exactly. It does not descend
     * into ListViews, so rows inside picker columns are never matched and a button such as Done is
     * found instead. Returns null when nothing matches.
     */
    private static TextView text(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Collects ListViews in depth-first order without looking inside them; pick relies on this
     * order to map its positions to columns.
     */
    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Clicks a row that opens a dialog, clicks one position in each column, then confirms with
     * Done. positions[i] goes to the i-th list found, so pick(a, row, 7, 45) selects 7 in the
     * first column and 45 in the second, which gives 07:45 in the hydration test.
     */
    private void pick(Activity a, int row, int... positions) {
        h.click(a, row);
        // The newest dialog is taken to be the one the row click just opened.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> columns = new ArrayList<>();
        lists(root, columns);
        // The item id passed equals the position; more positions than columns would throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < positions.length; i++) columns.get(i).performItemClick(null, positions[i], positions[i]);
        h.click(text(root, a.getString(R.string.done)));
    }

    private void topOption(Activity a, int res) {
        h.click(text(a.findViewById(R.id.common_top_bar), a.getString(res)));
    }

    /**
     * Runs the time picker: clicks the hour and minute positions and saves. It then hands the
     * picker's result to the calling screen by hand, because Robolectric does not deliver activity
     * results on its own.
     */
    private void wheel(Activity from, int row, int hour, int minute) {
        h.click(from, row);
        WheeIViewActivity w = h.next(from, WheeIViewActivity.class);
        ((ListView) w.findViewById(R.id.wheelview_h)).performItemClick(null, hour, hour);
        ((ListView) w.findViewById(R.id.wheelview_min)).performItemClick(null, minute, minute);
        topOption(w, R.string.save);
        assertTrue(w.isFinishing());
        shadowOf(from).receiveResult(w.getIntent(), shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        // Lets the caller process the delivered result before the test reads its labels.
        h.idle(0);
    }

    /**
     * Puts the app in a state with no band. It sets the stored device_mac to null, drops the
     * harness link and lets it settle, then asserts the manager reports no connection, so later
     * refusals are due to the missing band.
     */
    private void loseBand() {
        SPUtil.setStringValue("device_mac", null);
        h.band.dropLink();
        h.band.settle();
        assertFalse(BleManager.bleManager.isConnDevice());
    }

    /**
     * Reads a label's text; throws ClassCastException if the view is not a TextView and
     * NullPointerException if the id is absent.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test // job 22: goals picked are stored; reset restores steps, running and kcal
    public void goalsPickedAreStoredAndReset() {
        GoalActivity g = open(R.id.linear_goal, GoalActivity.class);
        assertEquals("10000", shown(g, R.id.tv_goal_step));
        // List positions map to values: step position 6 stores 8000, running 3 stores 5000, kcal
        // 25 stores 300 and km 4 stores 5, which is shown as 5.0Km.
        pick(g, R.id.tv_goal_step, 6);
        pick(g, R.id.tv_goal_running, 3);
        pick(g, R.id.tv_goal_kcal, 25);
        pick(g, R.id.tv_goal_km, 4);
        assertEquals(8000, SPUtil.getIntValue("steps", 0));
        assertEquals(5000, SPUtil.getIntValue("running", 0));
        assertEquals(300, SPUtil.getIntValue("kcal", 0));
        assertEquals(5, SPUtil.getIntValue("km", 0));
        assertEquals("8000", shown(g, R.id.tv_goal_step));
        assertEquals("5.0Km", shown(g, R.id.tv_goal_km));
        // Reset brings steps and running back to 10000 and kcal to 500; km is not checked after
        // the reset.
        h.click(g, R.id.btn_reset);
        assertEquals(10000, SPUtil.getIntValue("steps", 0));
        assertEquals(10000, SPUtil.getIntValue("running", 0));
        assertEquals(500, SPUtil.getIntValue("kcal", 0));
        assertEquals("500", shown(g, R.id.tv_goal_kcal));
    }

    @Test // job 24: hydration reminder shows the band's setting, is changed and synced to the band
    public void hydrationReminderIsReadChangedAndSynced() {
        setHydrationActivity a = open(R.id.linear_hydration, setHydrationActivity.class);
        // Before any change the screen shows the band's hydration values: off, 09:00, every 60
        // minutes, 8 times.
        assertFalse(((Checkable) a.findViewById(R.id.switch_dringkState)).isChecked());
        assertEquals("09:00", shown(a, R.id.tv_drinkTime));
        assertEquals("60", shown(a, R.id.tv_repeatMinute));
        assertEquals("8", shown(a, R.id.tv_repeatTime));
        h.click(a, R.id.switch_dringkState);
        pick(a, R.id.linear_dringk_time, 7, 45);
        // Interval position 89 becomes 90 minutes and count position 3 becomes 3, as the synced
        // bytes show.
        pick(a, R.id.linear_repeatMinute, 89);
        pick(a, R.id.linear_repeatTime, 3);
        assertEquals("07:45", shown(a, R.id.tv_drinkTime));
        h.click(a, R.id.btn_sync_band);
        // Bytes are switch, minute, hour, interval, count: the switch was turned on, 07:45 is sent
        // as 45 then 7, then 90 and 3.
        assertArrayEquals(new byte[]{1, 45, 7, 90, 3}, h.band.getSetting(0x29));
        assertEquals(a.getString(R.string.set_hydration_success),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test // job 24 mend: an interval of 128..240 minutes is shown unsigned
    public void hydrationIntervalAbove127IsShownUnsigned() {
        MainActivity main = h.connectedMain();
        // 180 does not fit a signed Java byte (it reads back as -76), so the screen must treat the
        // interval as unsigned. The arguments follow the synced byte order, and the band settles
        // before the screen opens.
        BleManager.bleManager.setHydration(1, 0, 9, 180, 8);
        h.band.settle();
        h.drawer(main, 5);
        h.click(main, R.id.linear_hydration);
        assertEquals("180", shown(h.next(main, setHydrationActivity.class), R.id.tv_repeatMinute));
    }

    @Test // job 25: do-not-disturb window read from the band, changed through the wheel and saved
    public void doNotDisturbWindowIsReadChangedAndSaved() {
        DoNotDisturbActivity d = open(R.id.linear_dnd, DoNotDisturbActivity.class);
        // The band starts at 22:00 to 07:00.
        assertEquals("22:00", shown(d, R.id.tv_dnd_start));
        assertEquals("07:00", shown(d, R.id.tv_dnd_end));
        wheel(d, R.id.relat_dnd_start, 23, 30);
        wheel(d, R.id.relat_dnd_end, 6, 15);
        assertEquals("23:30", shown(d, R.id.tv_dnd_start));
        assertEquals("06:15", shown(d, R.id.tv_dnd_end));
        // The switch starts off, so one click turns it on.
        h.click(d, R.id.switch_dnd);
        topOption(d, R.string.save);
        // Bytes are switch, start hour, start minute, end hour, end minute.
        assertArrayEquals(new byte[]{1, 23, 30, 6, 15}, h.band.getSetting(0x18));
        assertTrue(d.isFinishing());
    }

    @Test // job 25 rules: a cancelled wheel changes nothing; saving without the band is refused
    public void doNotDisturbCancelledPickAndSaveWithoutBand() {
        DoNotDisturbActivity d = open(R.id.linear_dnd, DoNotDisturbActivity.class);
        h.click(d, R.id.relat_dnd_start);
        WheeIViewActivity w = h.next(d, WheeIViewActivity.class);
        // Backing out sets no result intent; the null data is passed on by hand because
        // Robolectric would not deliver it.
        w.onBackPressed();
        h.band.settle();
        assertNull(shadowOf(w).getResultIntent());
        shadowOf(d).receiveResult(w.getIntent(), shadowOf(w).getResultCode(), null);
        h.idle(0);
        assertEquals("22:00", shown(d, R.id.tv_dnd_start));
        loseBand();
        h.click(d, R.id.switch_dnd);
        topOption(d, R.string.save);
        assertEquals(d.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        // The band keeps its starting values: off, 22:00, 07:00, and the refused screen stays
        // open.
        assertArrayEquals(new byte[]{0, 22, 0, 7, 0}, h.band.getSetting(0x18));
        assertFalse(d.isFinishing());
    }

    @Test // job 26: sedentary reminder read from the band; times, interval and days changed and saved
    public void sedentaryReminderIsReadChangedAndSaved() {
        SedentaryActivity s = open(R.id.linear_sedentary, SedentaryActivity.class);
        SeekBar bar = s.findViewById(R.id.sedentary_seekbar);
        // The screen starts at 09:00 to 18:00 on weekdays, with seek bar progress 30.
        assertEquals("09:00", shown(s, R.id.tv_start_time));
        assertEquals("18:00", shown(s, R.id.tv_end_time));
        assertEquals("Mon Tue Wed Thu Fri ", shown(s, R.id.tv_repeat));
        assertEquals(30, bar.getProgress());
        wheel(s, R.id.relat_sedentary_start, 8, 30);
        wheel(s, R.id.relat_sedentary_end, 20, 0);
        // The interval shown is progress plus 30 minutes: progress 60 shows 90, progress 30
        // matches the band's 60, and progress 0 gives the minimum of 30.
        bar.setProgress(60);
        assertTrue(shown(s, R.id.tv_progress).contains(" 90 "));
        h.click(s, R.id.relat_sedentary_repeat);
        WeekToChooseActivity w = h.next(s, WeekToChooseActivity.class);
        // Lets posted work on the day chooser run for 500 ms before its switches are clicked.
        h.idle(500);
        // Each click toggles one day; together the two clicks drop Monday and add Sunday.
        h.click(w, R.id.sw_week1);
        h.click(w, R.id.sw_week2);
        topOption(w, R.string.sure);
        shadowOf(s).receiveResult(w.getIntent(), shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        h.idle(0);
        assertEquals("Tue Wed Thu Fri Sun", shown(s, R.id.tv_repeat));
        topOption(s, R.string.sure);
        // Bytes are start hour, start minute, end hour, end minute, interval, a zero byte, then a
        // day mask. 0x3E sets bits 1 to 5 for Monday to Friday; 0xBC clears bit 1 and sets bit 7,
        // matching Tuesday to Friday plus Sunday.
        assertArrayEquals(new byte[]{8, 30, 20, 0, 90, 0, (byte) 0xBC}, h.band.getSetting(0x15));
        assertTrue(s.isFinishing());
    }

    @Test // job 26 rules: the interval never goes below 30 minutes; saving without the band is refused
    public void sedentaryShortestIntervalAndSaveWithoutBand() {
        SedentaryActivity s = open(R.id.linear_sedentary, SedentaryActivity.class);
        ((SeekBar) s.findViewById(R.id.sedentary_seekbar)).setProgress(0);
        assertTrue(shown(s, R.id.tv_progress).contains(" 30 "));
        loseBand();
        topOption(s, R.string.sure);
        assertEquals(s.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        // The band still holds its starting values, including 60 minutes and the weekday mask
        // 0x3E.
        assertArrayEquals(new byte[]{9, 0, 18, 0, 60, 0, 0x3E}, h.band.getSetting(0x15));
        assertFalse(s.isFinishing());
    }

    @Test // jobs 24-26 rules: without the band, DND and sedentary rows do not open and hydration sync is refused
    public void bandScreensWithoutBand() {
        // Launched directly, with no connected band.
        MainActivity main = h.launch(MainActivity.class);
        h.drawer(main, 5);
        h.click(main, R.id.linear_dnd);
        h.click(main, R.id.linear_sedentary);
        // Neither row starts an activity; the toast checked is the newest one.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        h.click(main, R.id.linear_hydration);
        setHydrationActivity a = h.next(main, setHydrationActivity.class);
        // Counting toasts proves the sync click adds exactly one.
        int toasts = ShadowToast.shownToastCount();
        h.click(a, R.id.btn_sync_band);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        // The hydration values on the band are unchanged: off, minute 0, hour 9, 60 minutes, 8
        // times.
        assertArrayEquals(new byte[]{0, 0, 9, 60, 8}, h.band.getSetting(0x29));
    }

    @Test // job 29: the user manual asset is loaded in the WebView
    public void userManualLoadsBundledAsset() throws Exception {
        UserManualActivity u = open(R.id.linear_user_manual, UserManualActivity.class);
        WebView web = u.findViewById(R.id.webview);
        // The page is loaded from the app's assets through the android_asset URL.
        assertEquals("file:///android_asset/usermanual.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = u.getAssets().open("usermanual.html")) {
            // The asset must exist and hold at least one byte; read returns -1 on an empty stream.
            assertTrue(in.read() >= 0);
        }
    }

    @Test // job 30 (mend): the settings row opens sleep preference; picked times are stored
    public void sleepPreferenceOpensFromSettingsAndStoresTimes() {
        SleepPreferenceActivity s = open(R.id.linear_sleep_preference, SleepPreferenceActivity.class);
        assertEquals("22:00", shown(s, R.id.tv_sleepStart));
        assertEquals("08:00", shown(s, R.id.tv_sleepEnd));
        // Positions map directly to hour and minute: 23 and 15 give 23:15, and 6 and 5 are stored
        // zero-padded as 06:05.
        pick(s, R.id.linear_sleepStart, 23, 15);
        pick(s, R.id.linear_sleepEnd, 6, 5);
        assertEquals("23:15", SPUtil.getStringValue("sleep_start", null));
        assertEquals("06:05", SPUtil.getStringValue("sleep_end", null));
        assertEquals("06:05", shown(s, R.id.tv_sleepEnd));
    }
}

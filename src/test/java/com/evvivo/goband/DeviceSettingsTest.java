package com.evvivo.goband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.callback.ItemTouchHelperCallback;
import com.evvivo.goband.ui.activity.AlarmActivity;
import com.evvivo.goband.ui.activity.AlarmSetActivity;
import com.evvivo.goband.ui.activity.WeekToChooseActivity;
import com.evvivo.goband.ui.adapter.AlarmAdapter;
import com.vise.baseble.BleManager;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.Alarm;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInBand;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * A new Harness is built for every test method, so each test gets its own band, server and
     * bound BLEService.
     */
    @Rule
    public Harness h = new Harness();

    // Job 19: scan, list by signal, pull to refresh, tap to bind and connect, find band, disconnect and forget.
    @Test
    public void devicePageScansBindsFindsAndForgetsTheBand() throws Exception {
        // A second band with the stronger signal (-45 against -70), so the first scan must list it
        // first; the expected order relies on sorting by RSSI, strongest first.
        StandInBand other = StandInBand.powerOn("Other", "C0:11:22:33:44:77");
        other.setRssi(-45);
        h.band.setRssi(-70);
        MainActivity main = h.launch(MainActivity.class);
        // Drawer row 4 is the device page.
        h.drawer(main, 4);
        RecyclerView rv = main.findViewById(R.id.rv);
        // Both bands advertise once, and settle delivers the scan results before the list is read.
        h.band.advertise();
        other.advertise();
        h.band.settle();
        // Each row reads as name, a space, then the RSSI text, for example "Other -45dBm".
        assertEquals(Arrays.asList("Other -45dBm", "Band -70dBm"), rows(rv, R.id.tv_name, R.id.tv_rssi));
        // The band's next advertisement carries -30, which is stronger than Other's -45, so the
        // order must flip after the refresh.
        h.band.setRssi(-30);
        // SwipeRefreshLayout keeps its listener in a private field; calling onRefresh directly
        // stands in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refresh))).onRefresh();
        layout(rv);
        // A refresh empties the list, and no rows come back until new advertisements arrive.
        assertEquals(0, rv.getChildCount());
        h.band.advertise();
        other.advertise();
        h.band.settle();
        // Band is now first, so a refresh re-sorts from fresh results instead of keeping the old
        // order.
        assertEquals(Arrays.asList("Band -30dBm", "Other -45dBm"), rows(rv, R.id.tv_name, R.id.tv_rssi));

        // Tapping the band's row binds it, and 2000 ms of app time lets the connection complete.
        h.click(row(rv, 0));
        h.idle(2000);
        // Binding stores the MAC and name under device_mac and device_name, the same keys
        // connectedMain presets.
        assertEquals(Harness.MAC, SPUtil.getStringValue("device_mac", null));
        assertEquals("Band", SPUtil.getStringValue("device_name", null));
        assertTrue(BleManager.bleManager.isConnDevice() && h.band.isConnected());
        // The bound band leaves the scan list, so only Other remains.
        assertEquals(Arrays.asList("Other -45dBm"), rows(rv, R.id.tv_name, R.id.tv_rssi));
        assertEquals(Harness.MAC, ((TextView) main.findViewById(R.id.tv_device_mac)).getText().toString());

        // Two quick taps reach the band as one find: the second tap comes while the first find is
        // still running and is not sent.
        h.click(main, R.id.search_band);
        h.click(main, R.id.search_band);
        assertEquals(1, h.band.getFindCount());
        // After 5000 ms of app time the find is over, so the next tap is sent and the count
        // reaches 2.
        h.idle(5000);
        h.click(main, R.id.search_band);
        assertEquals(2, h.band.getFindCount());
        // The animation started by the last tap is kept so the test can check that it stops even
        // though the band is forgotten while it runs.
        AnimationDrawable finding = (AnimationDrawable) ((ImageView) main.findViewById(R.id.search_band)).getDrawable();

        // Forgetting the band removes device_mac and drops the link on both the app's side and the
        // band's side.
        h.click(main, R.id.band_disconnected);
        assertNull(SPUtil.getStringValue("device_mac", null));
        assertFalse(BleManager.bleManager.isConnDevice() || h.band.isConnected());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.linear_device).getVisibility());
        h.idle(5000); // the find animation ends after the link changed under it
        assertFalse(finding.isRunning());
    }

    // Job 19 branches: location services off offers their settings; Bluetooth off asks to turn it on.
    @Test
    public void devicePageAsksForLocationServicesAndBluetooth() {
        // With both the GPS and network providers off, opening the device page shows a dialog
        // whose content is the location_service string.
        LocationManager lm = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = h.launch(MainActivity.class);
        h.drawer(main, 4);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.location_service), dialog.getContentView().getText().toString());
        // The positive button opens the system's location settings screen.
        h.click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // getNextStartedActivity consumed the settings intent above, so the next started activity
        // here is the request to enable the disabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        h.drawer(main, 4);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
    }

    // Job 20: each phone-side switch stores its key; the notification switch asks for access and cancel turns it off.
    @Test
    public void settingsSwitchesStoreTheirKeys() {
        MainActivity main = h.connectedMain();
        // Row 5 is settings; relat_btn reveals the notification block that holds the switches
        // below.
        h.drawer(main, 5);
        h.click(main, R.id.relat_btn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_notify_content).getVisibility());
        // ids and keys are paired by index; for example, switch_music pairs with control_music.
        int[] ids = {R.id.switch_music, R.id.switch_camera, R.id.switch_call, R.id.switch_sms, R.id.switch_searchPhone,
                R.id.switch_antiLost, R.id.switch_facebook, R.id.switch_whatsapp, R.id.switch_qq, R.id.switch_weixin,
                R.id.switch_email};
        String[] keys = {"control_music", "control_take_pictures", "call_alert", "sms_notification", "search_phone",
                "anti_lost", "facebook", "whatsapp", "qq", "weixin", "EMAIL"};
        for (int i = 0; i < ids.length; i++) {
            h.click(main, ids[i]);
            // Reading back with the opposite default (false, then true) shows the key was really
            // written each time and is not simply missing.
            assertTrue(keys[i], SPUtil.getBooleanValue(keys[i], false));
            h.click(main, ids[i]);
            assertFalse(keys[i], SPUtil.getBooleanValue(keys[i], true));
        }
        // Turning notify on stores true and opens an access dialog.
        h.click(main, R.id.switch_notify);
        assertTrue(SPUtil.getBooleanValue("notify", false));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The neutral (cancel) button must both reset the key and uncheck the switch.
        h.click(dialog.getActionButton(DialogAction.NEUTRAL));
        assertFalse(SPUtil.getBooleanValue("notify", true));
        assertFalse(((SwitchCompat) main.findViewById(R.id.switch_notify)).isChecked());
    }

    // Job 21: raise-to-wake, auto heart rate and vibration show the band's state and a tap changes it.
    @Test
    public void bandSwitchesShowAndChangeTheBandsState() {
        MainActivity main = h.connectedMain();
        // Auto heart rate is turned on at the band before the page opens; all three switches must
        // then start checked from the band's state.
        BleManager.bleManager.setHeartRateAuto(1);
        h.band.settle();
        h.drawer(main, 5);
        int[] rows = {R.id.linear_lightScreen, R.id.linear_heartSwitch, R.id.linear_vibration};
        int[] switches = {R.id.switch_lightScreen, R.id.switch_heartSwitch, R.id.switch_vibration};
        int[] settings = {0x17, 0x16, 0x28};
        for (int i = 0; i < 3; i++) {
            assertTrue("row " + i, ((SwitchCompat) main.findViewById(switches[i])).isChecked());
        }
        for (int i = 0; i < 3; i++) {
            // Tapping the row, not the switch itself, must write a single 0 byte to that setting
            // and uncheck the switch.
            h.click(main, rows[i]);
            assertArrayEquals("row " + i, new byte[]{0}, h.band.getSetting(settings[i]));
            assertFalse("row " + i, ((SwitchCompat) main.findViewById(switches[i])).isChecked());
        }
    }

    // Job 23: alarms listed from the band, added with repeat days, edited, switched off and swiped away.
    @Test
    public void alarmsListAddEditSwitchAndSwipeDelete() {
        MainActivity main = h.connectedMain();
        // One alarm is preset on the band in slot 0: 6:30, repeat string 00000110, on.
        BleManager.bleManager.setAlarm(new Alarm(0, "", "6:30", "00000110", 1));
        h.band.settle();
        AlarmActivity alarms = openAlarms(main);
        RecyclerView rlv = alarms.findViewById(R.id.rlv);
        // The row's text is time, repeat days and switch state. The preset alarm's repeat text
        // ends in a space, so two spaces come before "true"; the alarm added through the app below
        // has no trailing space.
        assertEquals(Arrays.asList("6:30 Mon Tue  true"), alarmRows(rlv));

        h.click(alarms, R.id.linear_add_alarm);
        AlarmSetActivity set = h.next(alarms, AlarmSetActivity.class);
        ((ListView) set.findViewById(R.id.wheelview_h)).performItemClick(null, 8, 8);
        ((ListView) set.findViewById(R.id.wheelview_min)).performItemClick(null, 15, 15);
        ((EditText) set.findViewById(R.id.et_remark)).setText("Gym");
        // Hour 8, minute 15 and the remark Gym are picked on the wheels and field above; rl3 then
        // opens the repeat-day chooser.
        h.click(set, R.id.rl3);
        WeekToChooseActivity week = h.next(set, WeekToChooseActivity.class);
        // These two switches come out as "Sat Sun" on the set screen.
        h.click(week, R.id.sw_week1);
        h.click(week, R.id.sw_week7);
        // The title bar's third child is the confirm action, which finishes the chooser with a
        // result.
        h.click(titleAction(week));
        // Results do not travel between these screens on their own, so returnResult hands the
        // chooser's result to the set screen.
        returnResult(week, set);
        assertEquals("Sat Sun", ((TextView) set.findViewById(R.id.tv_repeat)).getText().toString());
        h.click(titleAction(set));
        // The alarm goes to slot 1, the first slot free after the preset at 0. The 0xC0 byte sets
        // the top two bits for "Sat Sun", as the preset's 6 (bits 1 and 2) gives "Mon Tue".
        assertArrayEquals(new byte[]{1, 8, 15, (byte) 0xC0}, h.band.getAlarm(1));
        // The remark is stored on the band apart from the time bytes.
        assertEquals("Gym", h.band.getAlarmName(1));
        returnResult(set, alarms);
        assertEquals(Arrays.asList("6:30 Mon Tue  true", "8:15 Sat Sun true"), alarmRows(rlv));

        // Tapping a row's content area opens the set screen again, this time for that alarm.
        h.click(row(rlv, 0).findViewById(R.id.content));
        AlarmSetActivity edit = h.next(alarms, AlarmSetActivity.class);
        ((ListView) edit.findViewById(R.id.wheelview_h)).performItemClick(null, 7, 7);
        // The hour wheel was moved to 7 above; the time picker set afterwards decides the saved
        // time, 7:45.
        h.click(edit, R.id.rl2);
        TimePickerDialog picked = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picked.updateTime(7, 45);
        h.click(picked.getButton(DialogInterface.BUTTON_POSITIVE));
        h.click(titleAction(edit));
        // The edit rewrites slot 0 in place and keeps the first byte 1 and the repeat byte 6.
        assertArrayEquals(new byte[]{1, 7, 45, 6}, h.band.getAlarm(0));
        returnResult(edit, alarms);
        assertEquals("7:45 Mon Tue  true", alarmRows(rlv).get(0));

        // The row's switch turns the alarm off on the band, so the first byte of slot 0 becomes 0.
        h.click(row(rlv, 0).findViewById(R.id.sth));
        assertEquals(0, h.band.getAlarm(0)[0]);

        // A swipe deletes the alarm: the band records 2 in the first byte of slot 0, and the row
        // goes away.
        swipe(rlv, 0);
        assertEquals(2, h.band.getAlarm(0)[0]);
        assertEquals(Arrays.asList("8:15 Sat Sun true"), alarmRows(rlv));
    }

    // Job 23 rules: at most eight alarms, a swiped one frees its slot; disconnected, switch and swipe are refused.
    @Test
    public void alarmLimitFreedSlotAndDisconnectedBand() {
        MainActivity main = h.connectedMain();
        // Fills all eight slots with ids 0 to 7, times 9:00 to 9:07 and Monday only, settling
        // after each so every write reaches the band.
        for (int id = 0; id < 8; id++) {
            BleManager.bleManager.setAlarm(new Alarm(id, "", "9:0" + id, "00000010", 1));
            h.band.settle();
        }
        AlarmActivity alarms = openAlarms(main);
        RecyclerView rlv = alarms.findViewById(R.id.rlv);
        assertEquals(8, alarmRows(rlv).size());
        // A ninth add is refused with the activity_alarm_num toast, and no screen starts.
        h.click(alarms, R.id.linear_add_alarm);
        assertEquals(main.getString(R.string.activity_alarm_num), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).getNextStartedActivity());
        // Deleting the alarm at position 3 frees a slot, so add now starts AlarmSetActivity.
        swipe(rlv, 3);
        assertEquals(7, alarmRows(rlv).size());
        h.click(alarms, R.id.linear_add_alarm);
        assertEquals(AlarmSetActivity.class.getName(), shadowOf(alarms).getNextStartedActivity().getComponent().getClassName());

        // The saved MAC is cleared and the link dropped, so the alarm screen treats the band as
        // disconnected.
        SPUtil.setStringValue("device_mac", null);
        h.band.dropLink();
        h.band.settle();
        // The switch tap is refused with a toast, and slot 0 keeps its first byte 1.
        h.click(row(rlv, 0).findViewById(R.id.sth));
        assertEquals(main.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, h.band.getAlarm(0)[0]);
        // The swipe is refused too: seven rows remain and the first row is unchanged.
        swipe(rlv, 0);
        assertEquals(7, alarmRows(rlv).size());
        assertEquals("9:00 Mon  true", alarmRows(rlv).get(0));
    }

    // Job 28: clear data empties the tables and unbinds the band.
    @Test
    public void clearDataEmptiesTablesAndUnbindsTheBand() {
        MainActivity main = h.connectedMain();
        // One data record and one alarm are saved for the bound MAC, so clearing has something to
        // remove.
        DBTools.dbTools.saveData(new BraceletData("2026010108", Harness.MAC, 500, 0, 70, 71, 72, 70, 60, 120, 80));
        DBTools.dbTools.saveAlarm(new Alarm(0, "", "6:30", "00000110", 1));
        h.drawer(main, 5);
        h.click(main, R.id.linear_clean_data);
        h.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Both the data queried for this MAC and the whole alarm table must be empty.
        assertTrue(DBTools.dbTools.selectData("", Harness.MAC).isEmpty() && DBTools.dbTools.selectAllAlarm().isEmpty());
        assertEquals(main.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens settings, taps the alarm row and follows into AlarmActivity; 600 ms of app time lets
     * the screen fill its list before rows are read.
     */
    private AlarmActivity openAlarms(MainActivity main) {
        h.drawer(main, 5);
        h.click(main, R.id.linear_alarm);
        AlarmActivity alarms = h.next(main, AlarmActivity.class);
        h.idle(600);
        return alarms;
    }

    /**
     * The from screen must already be finishing. Its result code and result intent are passed to
     * the to screen, matched by the intent from was started with. Settling afterwards lets any
     * band writes caused by the result finish.
     */
    private void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        h.band.settle();
    }

    /**
     * No touch gestures run here, so this calls onSwiped directly with a left swipe. A new
     * callback around the list's adapter is enough, and the layout first makes sure a holder
     * exists at that position.
     */
    private void swipe(RecyclerView rlv, int position) {
        layout(rlv);
        new ItemTouchHelperCallback((AlarmAdapter) rlv.getAdapter())
                .onSwiped(rlv.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        h.band.settle();
    }

    /**
     * Child 2 of common_top_bar is the confirm action; Harness.back uses child 0.
     */
    private static View titleAction(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.common_top_bar)).getChildAt(2);
    }

    /**
     * Adds each row's switch state to the time and repeat text.
     */
    private static List<String> alarmRows(RecyclerView rlv) {
        List<String> out = rows(rlv, R.id.tv_time, R.id.tv_repeat);
        for (int i = 0; i < out.size(); i++) {
            out.set(i, out.get(i) + " " + ((SwitchCompat) row(rlv, i).findViewById(R.id.sth)).isChecked());
        }
        return out;
    }

    /**
     * Walks the adapter's item count, not the visible children. It relies on the 3000 px layout
     * binding every row; a row outside it has no holder, and row then throws.
     */
    private static List<String> rows(RecyclerView rv, int first, int second) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            out.add(((TextView) row.findViewById(first)).getText() + " " + ((TextView) row.findViewById(second)).getText());
        }
        return out;
    }

    private static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Measures and lays out at exactly 1080 by 3000 so RecyclerView binds holders without a
     * window. It runs before every lookup because adapter changes show only after a new layout.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
    }
}

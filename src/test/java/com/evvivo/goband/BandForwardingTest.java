/*
 * Checks that band keys act on the phone and that phone events reach the band as notices, each
 * only after its switch on the settings page is turned on. The Harness rule h supplies the
 * application, a connected MainActivity and the StandInBand; the band takes injected keys and link
 * drops and records the notices it receives. Ringing is observed through ShadowMediaPlayer hooks
 * installed before each test, and ringing threads are interrupted after each test. App
 * notifications go straight to NLService or NeNotificationService. Calls and SMS go through a
 * system broadcast, and the ListenReceiverService intent it starts is then run on the test thread.
 */
package com.evvivo.goband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.service.ListenReceiverService;
import com.evvivo.goband.service.NLService;
import com.evvivo.goband.service.NeNotificationService;
import com.evvivo.goband.ui.activity.CameraActivity;
import com.vise.baseble.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInBand;

@RunWith(RobolectricTestRunner.class)
public class BandForwardingTest {
    @Rule public Harness h = new Harness();
    /**
     * The create listener fills this list and the polling in assertRingtonePlays reads it; the
     * copy-on-write list lets a player be added on another thread while the test thread reads.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void media() {
        // Gives every data source a 60000 ms duration and no preparation delay, so any ringtone
        // the app plays can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Records each player's shadow in creation order, so players.get(0) is the first player
        // the app made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stopAlarms() {
        // Interrupts any thread whose stack mentions startAlarm, so a ringtone loop started by one
        // test does not keep running into the next.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(t.getStackTrace()).contains("startAlarm")) t.interrupt();
        }
    }

    private MainActivity settings() {
        MainActivity main = h.connectedMain();
        // Row 5 opens the settings page (SettingFragment in the dashboard drawer test), where the
        // forwarding switches are.
        h.drawer(main, 5);
        return main;
    }

    private void assertRingtonePlays() throws InterruptedException {
        // Waits up to 500 × 10 ms, about 5 seconds, because the ringtone starts off the test
        // thread; the loop ends early once the first player is STARTED.
        for (int i = 0; i < 500 && (players.isEmpty() || players.get(0).getState() != ShadowMediaPlayer.State.STARTED); i++) {
            Thread.sleep(10);
        }
        // Exactly one player means the alarm started once, and it must play the default ringtone
        // URI.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), players.get(0).getSourceUri());
    }

    // Job 17: the band's find-phone key rings the phone only with search_phone on.
    @Test
    public void findPhoneRingsWhenSwitchedOn() throws Exception {
        MainActivity main = settings();
        h.band.sendFindPhone();
        h.band.settle();
        // With the switch still off, the find-phone key must not create any player.
        assertTrue(players.isEmpty());
        h.click(main, R.id.switch_searchPhone);
        h.band.sendFindPhone();
        h.band.settle();
        assertRingtonePlays();
    }

    // Job 17: music keys 1, 2, 4, 5 become play, pause, previous, next media keys with control_music on.
    @Test
    public void musicKeysDispatchMediaKeysWhenSwitchedOn() {
        MainActivity main = settings();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Keys 1 to 5 are sent, including key 3, which has no media key of its own.
        for (int key = 1; key <= 5; key++) h.band.sendMusicKey(key);
        h.band.settle();
        assertTrue(shadowOf(audio).getDispatchedMediaKeyEvents().isEmpty());
        h.click(main, R.id.switch_music);
        for (int key = 1; key <= 5; key++) h.band.sendMusicKey(key);
        h.band.settle();
        List<String> keys = new ArrayList<>();
        for (KeyEvent e : shadowOf(audio).getDispatchedMediaKeyEvents()) keys.add(e.getKeyCode() + "/" + e.getAction());
        // Each mapped key yields a down (action 0) and an up (action 1) event. 126, 127, 88 and 87
        // are KEYCODE_MEDIA_PLAY, PAUSE, PREVIOUS and NEXT. Key 3 adds nothing, so five keys give
        // eight events.
        assertEquals(Arrays.asList("126/0", "126/1", "127/0", "127/1", "88/0", "88/1", "87/0", "87/1"), keys);
    }

    // Job 17: the band's camera key opens CameraActivity only with control_take_pictures on.
    @Test
    public void cameraKeyOpensCameraWhenSwitchedOn() {
        MainActivity main = settings();
        h.band.sendCamera();
        h.band.settle();
        // null means the camera key started no activity while the switch was off.
        assertNull(shadowOf(main).getNextStartedActivity());
        h.click(main, R.id.switch_camera);
        h.band.sendCamera();
        h.band.settle();
        h.next(main, CameraActivity.class);
    }

    // Job 17: a dropped link rings the anti-lost alarm only with anti_lost on.
    @Test
    public void antiLostRingsOnDropWhenSwitchedOn() throws Exception {
        MainActivity main = settings();
        h.band.dropLink();
        h.band.settle();
        assertTrue(players.isEmpty());
        // After settling, the band reports itself connected again even with the switch off; only
        // the alarm depends on the switch.
        assertTrue(h.band.isConnected());
        h.click(main, R.id.switch_antiLost);
        h.band.dropLink();
        h.band.settle();
        assertRingtonePlays();
    }

    private void postNotification(String pkg, String title, String text) {
        Notification n = new Notification.Builder(h.app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).build();
        // A fresh NLService is built for each notification and its callback is called directly.
        // The StatusBarNotification uses pkg as both package and op package, with id 1 and uid
        // 10001.
        Robolectric.buildService(NLService.class).create().get().onNotificationPosted(
                new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, n, Process.myUserHandle(), null, 0));
        h.band.settle();
    }

    private void accessibilityNotification(String pkg, String title, String text) {
        // On the accessibility path the Notification travels as the event's parcelable data,
        // tagged with the sending package.
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        e.setPackageName(pkg);
        e.setParcelableData(new Notification.Builder(h.app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).build());
        Robolectric.buildService(NeNotificationService.class).create().get().onAccessibilityEvent(e);
        h.band.settle();
    }

    /** The broadcast reaches PhoneStateReceiver; the ListenReceiverService it starts handles it. */
    private void broadcast(Intent intent) throws Exception {
        // Settling after the broadcast lets the receiver run and start its service. Robolectric
        // only records that start, so the loop below runs the service by hand.
        h.app.sendBroadcast(intent);
        h.band.settle();
        Intent started;
        while ((started = shadowOf(h.app).getNextStartedService()) != null) {
            // Other started services are taken off the queue and skipped.
            if (!ListenReceiverService.class.getName().equals(started.getComponent().getClassName())) continue;
            ServiceController<ListenReceiverService> svc = Robolectric.buildService(ListenReceiverService.class, started).create();
            // onHandleIntent is protected on IntentService, so it is reached by reflection and
            // runs synchronously here instead of on the service's worker thread.
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(svc.get(), started);
            // The service is destroyed and the band settled before returning, so whatever the
            // handler sent has reached the band before the asserts.
            svc.destroy();
            h.band.settle();
            return;
        }
        // Reached when the started-service queue runs out without a ListenReceiverService start.
        throw new AssertionError("ListenReceiverService not started");
    }

    private void ring(String number) throws Exception {
        shadowOf((TelephonyManager) h.app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /** An SMS-DELIVER PDU: no SMSC, sender (national), PID 0, DCS 0 (GSM 7-bit), timestamp, packed text. */
    private void sms(String from, String text) throws Exception {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        // Four header octets: SMSC length 0, first octet 0x04, the sender's length in digits, and
        // type-of-address 0x81.
        p.write(new byte[]{0, 0x04, (byte) from.length(), (byte) 0x81}, 0, 4);
        // An odd digit count is padded with F so the digits split into pairs; "13912345678" (11
        // digits) becomes 12 nibbles.
        String d = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < d.length(); i += 2) {
            // Each pair is stored low nibble first: "13" becomes 0x31, and the padded "8F" becomes
            // 0xF8.
            p.write(Character.digit(d.charAt(i + 1), 16) << 4 | Character.digit(d.charAt(i), 16));
        }
        // PID 0, DCS 0, seven timestamp octets, then the user data length, which for 7-bit text is
        // the number of characters.
        p.write(new byte[]{0, 0, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length()}, 0, 10);
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            // Packs each character's 7 bits at the current bit offset and writes every byte that
            // fills up. For "Hi" (0x48, 0x69), acc is 0x34C8 after the second character; 0xC8 is
            // written and 0x34 is kept with 6 bits left.
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) p.write(acc & 0xFF);
        }
        // Flushes the bits still held, such as the 0x34 in the "Hi" example.
        if (bits > 0) p.write(acc);
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{p.toByteArray()}).putExtra("format", "3gpp"));
    }

    private void assertNotice(int type, String sender, String text) {
        List<StandInBand.Notice> notices = h.band.getNotices();
        // Exactly one notice, so nothing else was forwarded with it.
        assertEquals(1, notices.size());
        assertEquals(type, notices.get(0).type);
        assertEquals(sender, notices.get(0).sender);
        assertEquals(text, notices.get(0).text);
    }

    // Job 18: app notifications (NLService, NeNotificationService) reach the band with their switches on.
    @Test
    public void appNotificationsReachBand() {
        MainActivity main = settings();
        h.click(main, R.id.relat_btn);
        h.click(main, R.id.switch_whatsapp);
        h.click(main, R.id.switch_weixin);
        postNotification("com.whatsapp", "Anna", "Dinner at eight tonight?");
        // A com.whatsapp notification arrives as type 8, with its title as sender and its text as
        // body.
        assertNotice(8, "Anna", "Dinner at eight tonight?");
        accessibilityNotification("com.tencent.mm", "张伟", "明天早上九点开会，别迟到");
        // The WeChat notice is appended after the WhatsApp one, which is still kept.
        assertEquals(2, h.band.getNotices().size());
        StandInBand.Notice wx = h.band.getNotices().get(1);
        assertEquals(4, wx.type);
        assertEquals("张伟", wx.sender);
        assertEquals("明天早上九点开会，别迟到", wx.text);
    }

    // Job 18: an incoming call reaches the band as a type-2 notice with the number.
    @Test
    public void incomingCallReachesBand() throws Exception {
        MainActivity main = settings();
        h.click(main, R.id.switch_call);
        ring("13800138000");
        // The caller's number becomes the sender, and the text is empty.
        assertNotice(2, "13800138000", "");
    }

    // Job 18 (mend): an SMS reaches the band as a type-1 notice with its sender and text.
    @Test
    public void smsReachesBandWithSenderAndText() throws Exception {
        MainActivity main = settings();
        h.click(main, R.id.switch_sms);
        sms("13912345678", "Running late, see you at 8");
        assertNotice(1, "13912345678", "Running late, see you at 8");
    }

    // Job 18: with their switches off, nothing is forwarded.
    @Test
    public void nothingForwardedWithSwitchesOff() throws Exception {
        // No settings page and no switch clicks, so every forwarding switch stays at its default.
        h.connectedMain();
        postNotification("com.whatsapp", "Anna", "Hi");
        accessibilityNotification("com.tencent.mm", "Li", "Hi");
        ring("13800138000");
        sms("13912345678", "Hi");
        assertTrue(h.band.getNotices().isEmpty());
    }

    // Job 18: switching notify on without the accessibility service prompts; OK opens accessibility settings.
    @Test
    public void notifySwitchPromptsForAccessibility() {
        MainActivity main = settings();
        h.click(main, R.id.switch_notify);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.activity_notif_open_permission), dialog.getContentView().getText().toString());
        // The positive button opens the system accessibility settings and leaves notify stored as
        // true.
        h.click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(SPUtil.getBooleanValue("notify", false));
    }

    // Rule: at start with notify stored but no accessibility service, the dashboard prompts; Cancel turns notify off.
    @Test
    public void dashboardPromptsAtStartAndCancelTurnsNotifyOff() {
        // Stored before launch so MainActivity finds notify on while no accessibility service is
        // enabled.
        SPUtil.setBooleanValue("notify", true);
        h.launch(MainActivity.class);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(h.app.getString(R.string.activity_notif_open_permission), dialog.getContentView().getText().toString());
        // NEUTRAL is this dialog's Cancel; pressing it stores notify as false.
        h.click(dialog.getActionButton(DialogAction.NEUTRAL));
        assertFalse(SPUtil.getBooleanValue("notify", true));
    }
}

/*
 * StandInBand: a stand-in for the fitness band, which these machines lack. Test side only (never
 * shipped). It is written from the app's own protocol code (com.vise.baseble.BleManager and
 * ViseBluetooth, MainActivity, SyncDataService, SleepUtils, the settings screens and
 * FmUpgradeActivity; summed up in band-protocol.md) and runs over Robolectric's Bluetooth shadows:
 * ShadowBluetoothAdapter keeps the app's LE scan callbacks, ShadowBluetoothDevice hands every
 * connectGatt to this band, and ShadowBluetoothGatt carries the app's writes to it. The band answers
 * through the app's own BluetoothGattCallback, as a phone's Bluetooth stack would.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One band. {@link #powerOn} registers it with the shadow adapter under its address; from then on
 * {@link #advertise} shows it to the app's LE scans and every connectGatt to that address links to
 * it. Each 20-byte chunk the app writes is answered from the band's own state.
 * <p/>
 * Threads, as on a phone: scan results are posted to the main looper; link changes and
 * notifications reach the app on the band's single "radio" thread, in order, like a phone's binder
 * thread (delivered on the main thread, EventBus would hand a reply to its subscriber inside
 * ViseBluetooth.onCharacteristicChanged, before isSync is cleared, and the subscriber's next write
 * would be dropped). The app's writes arrive on ViseBluetooth's own writer threads. A test calls
 * {@link #settle()} after each step: it idles the main looper until the band and the app have
 * nothing left to say to each other.
 */
public class StandInBand {

    /** Firmware ids (16 ASCII chars): char 9 '1' hides the heart page, "BP" adds the blood page. */
    public static final String FW_HEART_BP = "BL_05_H8BP2_0301";
    public static final String FW_HEART = "BL_04_H8A22_0301";
    public static final String FW_BASIC = "BL_04_H8A12_0302";
    /** Name the firmware-upgrade bootloader advertises at the band's address + 1. */
    public static final String DFU_NAME = "DfuTarg";

    static final UUID SERVICE = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("00000af6-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("00000af7-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Time between the frames of a heart-rate or blood-pressure measurement (main looper clock). */
    public static final int MEASURE_STEP_MS = 1000;
    private static final int QUIET_MS = 200;
    private static final long WEEK_MS = 7L * 24 * 3600 * 1000;
    private static final int OTA_MIN_BATTERY = 30;
    /** Set command → the get command that reads the same setting back. */
    private static final int[][] SET_TO_GET = {{0x20, 0x15}, {0x25, 0x16}, {0x28, 0x17}, {0x29, 0x18}, {0x43, 0x28}, {0x44, 0x29}};

    private final String name;
    private final String address;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notifyChar;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** One thread, so callbacks keep their order; it ends when idle, so old bands leave no threads. */
    private final ThreadPoolExecutor radio = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final AtomicInteger activity = new AtomicInteger();
    /** Radio tasks queued or running: unlike the pool's own counts, it has no gap between the two. */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * Held while settle() runs the main looper and while each radio task runs, so the two never
     * interleave: otherwise a reply's subscriber could write on the main thread inside
     * ViseBluetooth.onCharacteristicChanged, between its post and its isSync update.
     */
    private final Object turn = new Object();
    private volatile Link link;
    private volatile Throwable failure;
    private volatile int rssi = -58;
    private volatile boolean dfu;

    // What the band keeps (guarded by this).
    private String firmware = FW_HEART_BP;
    private int battery = 80;
    private int steps = -1;
    private long clockAt;
    private long clockSetAt;
    private final int[] profile = {170, 60, 0, 0, 0, 0};
    private final byte[][] alarms = new byte[8][4];
    private final String[] alarmNames = new String[8];
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private final List<byte[]> received = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final ByteArrayOutputStream pushName = new ByteArrayOutputStream();
    private final ByteArrayOutputStream pushText = new ByteArrayOutputStream();
    private int pushType;
    private int finds;
    private int heartRun;
    private int bloodRun;

    /** A notification the phone pushed (05 03 packets), decoded. */
    public static class Notice {
        /** 1 SMS, 2 call, 3 e-mail, 4 WeChat, 5 QQ, 6 Messenger, 8 WhatsApp. */
        public final int type;
        public final String sender;
        public final String text;

        Notice(int type, String sender, String text) {
            this.type = type;
            this.sender = sender;
            this.text = text;
        }
    }

    /**
     * Switches a band on at the given address (upper-case, "AA:BB:CC:DD:EE:FF"): its clock is
     * unset (1 Jan 2017), it holds a week of history, and connectGatt to this address links to it.
     */
    public static StandInBand powerOn(String name, String address) {
        return new StandInBand(name, address);
    }

    private StandInBand(String name, String address) {
        this.name = name;
        this.address = address;
        radio.allowCoreThreadTimeOut(true);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);

        Calendar unset = Calendar.getInstance();
        unset.clear();
        unset.set(2017, Calendar.JANUARY, 1);
        clockAt = unset.getTimeInMillis();
        clockSetAt = System.currentTimeMillis();
        settings.put(0x15, bytes(9, 0, 18, 0, 60, 0, 0x3E)); // long-sit 9:00-18:00, 60 min, Mon-Fri
        settings.put(0x16, bytes(0));                        // auto heart rate off
        settings.put(0x17, bytes(1));                        // raise to wake on
        settings.put(0x18, bytes(0, 22, 0, 7, 0));           // do-not-disturb off, 22:00-07:00
        settings.put(0x28, bytes(1));                        // vibration on
        settings.put(0x29, bytes(0, 0, 9, 60, 8));           // hydration off, 9:00, every 60 min, 8 times

        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                attach(gatt);
            }
        });
    }

    // ---- test API -------------------------------------------------------------------------

    /**
     * Sends one advertisement (name, service 0AF0) to every LE scan callback registered now, posted
     * to the main looper. A linked band does not advertise; after an OTA "go" the bootloader
     * advertises instead, as {@link #DFU_NAME} at {@link #getDfuAddress()}.
     *
     * @return how many scan callbacks it reached
     */
    public int advertise() {
        if (isConnected()) {
            return 0;
        }
        final BluetoothDevice d = dfu ? adapter.getRemoteDevice(getDfuAddress()) : device;
        String shown = dfu ? DFU_NAME : name;
        shadowOf(d).setName(shown);
        // flags, the 16-bit service list (the bootloader's is not 0AF0), the complete local name
        byte[] head = dfu ? bytes(2, 1, 6) : bytes(2, 1, 6, 3, 3, 0xF0, 0x0A);
        byte[] n = shown.getBytes(StandardCharsets.UTF_8);
        final byte[] record = Arrays.copyOf(head, 62);
        record[head.length] = (byte) (n.length + 1);
        record[head.length + 1] = 9;
        System.arraycopy(n, 0, record, head.length + 2, n.length);
        final int level = rssi;
        List<BluetoothAdapter.LeScanCallback> callbacks = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (final BluetoothAdapter.LeScanCallback callback : callbacks) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLeScan(d, level, record);
                }
            });
        }
        return callbacks.size();
    }

    /**
     * Lets everything in flight finish: idles the main looper (without moving its clock) while the
     * radio thread and the app's writer threads work, until nothing has happened for
     * {@value #QUIET_MS} ms. Call it on the test (main) thread. Rethrows anything the
     * band or the app threw on the band's threads.
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 60000;
        int seen = activity.get();
        while (true) {
            try {
                boolean busy = !looper.isIdle() || pending.get() > 0 || appWriting();
                synchronized (turn) {
                    looper.idle();
                }
                int now = activity.get();
                long t = System.currentTimeMillis();
                if (busy || now != seen) {
                    seen = now;
                    quietSince = t;
                } else if (t - quietSince >= QUIET_MS || t > end) {
                    break;
                }
                Thread.sleep(5);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (failure != null) {
            throw new AssertionError("stand-in band: " + failure, failure);
        }
    }

    /**
     * True while a writer thread the app started (new Thread(...).start() in ViseBluetooth) is
     * alive: starting or ending (no frames but Thread's own) or in the band layer's code. A pause
     * of the whole JVM or a late thread start thus does not pass for quiet.
     */
    private static boolean appWriting() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (!e.getKey().getName().startsWith("Thread-")) {
                continue;
            }
            boolean threadOnly = true;
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith("com.vise.baseble.")) {
                    return true;
                }
                threadOnly &= f.getClassName().equals("java.lang.Thread");
            }
            if (threadOnly) {
                return true;
            }
        }
        return false;
    }

    /** The link goes down (out of range): the app gets STATE_DISCONNECTED after frames already sent. */
    public void dropLink() {
        drop(false);
    }

    private void drop(final boolean reboot) {
        radio(new Runnable() {
            @Override
            public void run() {
                dfu |= reboot;
                Link l = link;
                if (l != null && l.up) {
                    shadowOf(l.gatt).notifyDisconnection(address);
                }
            }
        });
    }

    /** The band's find-phone key: 07 02. */
    public void sendFindPhone() {
        send(frame(7, 2));
    }

    /** A music key: 1 play, 2 pause, 4 previous, 5 next (07 01 key). */
    public void sendMusicKey(int key) {
        send(frame(7, 1, key));
    }

    /** The camera key: 07 01 07. */
    public void sendCamera() {
        send(frame(7, 1, 7));
    }

    /** Signal strength given to scans and to readRemoteRssi. */
    public void setRssi(int rssi) {
        this.rssi = rssi;
        Link l = link;
        if (l != null) {
            shadowOf(l.gatt).setRssi(rssi);
        }
    }

    /** 16 ASCII chars, e.g. {@link #FW_HEART_BP}, {@link #FW_HEART}, {@link #FW_BASIC}. */
    public synchronized void setFirmware(String id) {
        firmware = String.format("%-16.16s", id);
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    /** Today's live steps; -1 (the default) sums today's history records up to the band's clock. */
    public synchronized void setSteps(int steps) {
        this.steps = steps;
    }

    /** The address the bootloader advertises at: the last octet plus one. */
    public String getDfuAddress() {
        return address.substring(0, 15) + String.format("%02X", (Integer.parseInt(address.substring(15, 17), 16) + 1) & 0xFF);
    }

    /** True after an OTA "go": the band is its bootloader, links no more and advertises as such. */
    public boolean inDfuMode() {
        return dfu;
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && l.up;
    }

    /** The band's clock now (it ticks from what setTime sent, or from 1 Jan 2017 if never set). */
    public synchronized Calendar getClock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clockAt + System.currentTimeMillis() - clockSetAt);
        return c;
    }

    /** {height cm, weight kg, sex} as setUserInfo sent them, then {unit, time format, language} from setUnit. */
    public synchronized int[] getProfile() {
        return profile.clone();
    }

    /** Alarm slot 0..7: {state, hour, minute, repeat mask}; all 0 when empty. */
    public synchronized byte[] getAlarm(int id) {
        return alarms[id].clone();
    }

    public synchronized String getAlarmName(int id) {
        return alarmNames[id];
    }

    /**
     * A stored setting, by the get command that reads it: 0x15 long-sit {sh sm eh em ivLo ivHi rep},
     * 0x16 auto heart rate {on}, 0x17 raise to wake {on}, 0x18 do-not-disturb {on sh sm eh em},
     * 0x28 vibration {on}, 0x29 hydration {on mm HH repMin repCnt}.
     */
    public synchronized byte[] getSetting(int getCmd) {
        return settings.get(getCmd).clone();
    }

    /** The notifications pushed so far, oldest first. */
    public synchronized List<Notice> getNotices() {
        return new ArrayList<>(notices);
    }

    /** How often the phone rang the band (06 04). */
    public synchronized int getFindCount() {
        return finds;
    }

    /** Every 20-byte chunk the app wrote, in order. */
    public synchronized List<byte[]> getReceived() {
        return new ArrayList<>(received);
    }

    // ---- the link ---------------------------------------------------------------------------

    /** The app's gatt from connectGatt: the band sits between the shadow and the app's callback. */
    private void attach(final BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        final Link l = new Link(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(l);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyChar);
        shadowGatt.setRssi(rssi);
        link = l;
        if (!dfu) {
            // the link comes up a moment later, once connectGatt has returned
            main.post(new Runnable() {
                @Override
                public void run() {
                    shadowOf(l.gatt).notifyConnection(address);
                }
            });
        }
    }

    /**
     * Takes the shadow's callbacks for one gatt and passes them on to the app: link changes by way
     * of the radio thread; the rest on the thread that caused them (discovery nests in the app's
     * own connect callback on the radio thread, writes come on ViseBluetooth's writer threads).
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        volatile boolean up;
        volatile boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
            up = state == BluetoothProfile.STATE_CONNECTED;
            if (!up) {
                notifying = false;
                synchronized (StandInBand.this) {
                    heartRun++;
                    bloodRun++;
                }
            }
            radio(new Runnable() {
                @Override
                public void run() {
                    app.onConnectionStateChange(g, status, state);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (CCCD.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            receive(c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int level, int status) {
            app.onReadRemoteRssi(g, level, status);
        }
    }

    /** Runs a task on the radio thread; what it throws is kept for settle(). */
    private void radio(final Runnable task) {
        pending.incrementAndGet();
        radio.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (turn) {
                        task.run();
                    }
                } catch (Throwable t) {
                    if (failure == null) {
                        failure = t;
                    }
                } finally {
                    activity.incrementAndGet();
                    pending.decrementAndGet();
                }
            }
        });
    }

    /** Queues a frame; it goes out as 20-byte notifications (history frames 20+20+10 or 20+20+20+8). */
    private void send(final byte[] frame) {
        radio(new Runnable() {
            @Override
            public void run() {
                Link l = link;
                if (l == null || !l.up || !l.notifying || shadowOf(l.gatt).isClosed()) {
                    return;
                }
                for (int i = 0; i < frame.length; i += 20) {
                    byte[] piece = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
                    notifyChar.setValue(piece);
                    l.app.onCharacteristicChanged(l.gatt, notifyChar, piece);
                }
            }
        });
    }

    /** One chunk from the app (on ViseBluetooth's writer thread). */
    private void receive(byte[] value) {
        activity.incrementAndGet();
        try {
            synchronized (this) {
                byte[] c = Arrays.copyOf(value, 20);
                received.add(c);
                answer(c);
            }
        } catch (RuntimeException e) {
            if (failure == null) {
                failure = e;
            }
        }
    }

    // ---- the protocol -----------------------------------------------------------------------

    private void answer(byte[] c) {
        int type = c[0];
        int cmd = c[1] & 0xFF;
        if (type == 2) {
            get(cmd, c);
        } else if (type == 3) {
            set(cmd, c);
        } else if (type == 1 && cmd == 1) {
            if (battery < OTA_MIN_BATTERY) {
                send(frame(1, 1, 1));
            } else {
                send(frame(1, 1, 0));
                drop(true); // reboots into the bootloader, which comes back at address + 1
            }
        } else if (type == 4 && cmd == 2) {
            send(frame(4, 2));
        } else if (type == 5 && cmd == 3) {
            push(c);
        } else if (type == 6 && cmd == 4) {
            finds++;
        }
    }

    private void get(int cmd, byte[] c) {
        byte[] f = frame(2, cmd);
        switch (cmd) {
            case 0x01:
                System.arraycopy(firmware.getBytes(StandardCharsets.US_ASCII), 0, f, 2, 16);
                break;
            case 0x03:
                Calendar t = getClock();
                f = frame(2, 3, t.get(Calendar.YEAR) - 2000, t.get(Calendar.MONTH) + 1, t.get(Calendar.DAY_OF_MONTH),
                        t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), t.get(Calendar.SECOND),
                        (t.get(Calendar.DAY_OF_WEEK) + 5) % 7);
                break;
            case 0x05:
                f[5] = (byte) battery;
                break;
            case 0x07:
                int s = steps >= 0 ? steps : stepsToday();
                le24(f, 2, s);
                le24(f, 8, (int) ((long) s * profile[0] * 415 / 100000)); // metres, stride 0.415 × height
                le24(f, 11, (int) ((long) s * profile[1] / 1800));         // kcal
                break;
            case 0x08:
                f = history(c[2], c[3], c[4], c[5]);
                break;
            case 0x09:
            case 0x10:
                measure(cmd == 0x09, c[2] == 1);
                return;
            case 0x12:
                if (c[2] < 0 || c[2] > 7) {
                    return;
                }
                f[2] = c[2];
                System.arraycopy(alarms[c[2]], 0, f, 3, 4);
                break;
            default:
                byte[] v = settings.get(cmd);
                if (v == null) {
                    return;
                }
                System.arraycopy(v, 0, f, 2, v.length);
        }
        send(f);
    }

    /** Stores a setting; every set command is acknowledged by echoing it. */
    private void set(int cmd, byte[] c) {
        switch (cmd) {
            case 0x01:
                Calendar t = Calendar.getInstance();
                t.clear();
                t.set(2000 + c[2], c[3] - 1, c[4], c[5], c[6], c[7]);
                clockAt = t.getTimeInMillis();
                clockSetAt = System.currentTimeMillis();
                break;
            case 0x10:
            case 0x11:
                for (int i = 0; i < 3; i++) {
                    profile[(cmd - 0x10) * 3 + i] = c[2 + i] & 0xFF;
                }
                break;
            case 0x02:
                alarms[c[2]] = Arrays.copyOfRange(c, 3, 7);
                break;
            case 0x40:
                alarmNames[c[2]] = text(Arrays.copyOfRange(c, 3, 20));
                break;
            default:
                for (int[] m : SET_TO_GET) {
                    if (m[0] == cmd) {
                        settings.put(m[1], Arrays.copyOfRange(c, 2, 2 + settings.get(m[1]).length));
                    }
                }
        }
        send(Arrays.copyOf(c, 20));
    }

    /** 05 03 part type body: 0 start, 1 sender, 2 text, 3 stop. */
    private void push(byte[] c) {
        if (c[2] == 0) {
            pushType = c[3];
            pushName.reset();
            pushText.reset();
        } else if (c[2] == 1) {
            pushName.write(c, 4, 16);
        } else if (c[2] == 2) {
            pushText.write(c, 4, 16);
        } else if (c[2] == 3) {
            notices.add(new Notice(pushType, text(pushName.toByteArray()), text(pushText.toByteArray())));
        }
    }

    /**
     * Start (02 09 01 / 02 10 01): three measuring frames (mode 1) and a final frame (mode 0),
     * {@value #MEASURE_STEP_MS} ms apart on the main looper. Stop (… 00): the measurement ends at
     * once with an empty final frame.
     */
    private void measure(final boolean heart, boolean start) {
        final int run = heart ? ++heartRun : ++bloodRun;
        if (!start) {
            send(heart ? frame(2, 9, 0, 0) : frame(2, 0x10, 0, 0, 0));
            return;
        }
        Calendar t = getClock();
        int x = mix(t.get(Calendar.DAY_OF_YEAR), t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE));
        int hr = 62 + x % 30;
        int sys = 108 + x % 17;
        int dia = 68 + x % 11;
        byte[][] frames = heart
                ? new byte[][]{frame(2, 9, 1, 0), frame(2, 9, 1, hr - 3), frame(2, 9, 1, hr), frame(2, 9, 0, hr)}
                : new byte[][]{frame(2, 0x10, 1, 0, 0), frame(2, 0x10, 1, sys - 4, dia - 2),
                        frame(2, 0x10, 1, sys, dia), frame(2, 0x10, 0, sys, dia)};
        for (int i = 0; i < frames.length; i++) {
            final byte[] f = frames[i];
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (StandInBand.this) {
                        if (run == (heart ? heartRun : bloodRun)) {
                            send(f);
                        }
                    }
                }
            }, (long) i * MEASURE_STEP_MS);
        }
    }

    /**
     * The history frame for one hour: header 02 08 yy MM dd HH restingHR len, then six 10-minute
     * records (type, steps LE24, heart, pressure). Ten-byte records (68 B frame) when the firmware
     * has the heart page, else seven-byte ones (50 B). HH is FF when the band holds nothing for
     * that hour: later than its clock, or more than a week before it.
     */
    private byte[] history(int yy, int mm, int dd, int hh) {
        boolean heart = firmware.charAt(9) != '1';
        boolean blood = firmware.contains("BP");
        int size = heart ? 10 : 7;
        byte[] f = Arrays.copyOf(bytes(2, 8, yy, mm, dd, hh, heart ? 55 + dd % 7 : 0, 6 * size), 8 + 6 * size);
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2000 + yy, mm - 1, dd, hh, 0);
        long now = getClock().getTimeInMillis();
        long from = at.getTimeInMillis();
        if (from > now || now - from > WEEK_MS) {
            f[5] = (byte) 0xFF;
            f[6] = 0;
            return f;
        }
        for (int i = 0; i < 6; i++) {
            int slot = hh * 6 + i;
            if (from + i * 600000L > now) {
                break;
            }
            int x = mix(yy * 13 + mm, dd, slot);
            int type = sleepType(slot);
            int b = 8 + i * size;
            f[b] = (byte) type;
            le24(f, b + 1, type == 0 ? slotSteps(x) : 0);
            int hr = type == 0 ? 64 + x % 30 : 52 + x % 8;
            int sys = blood ? 108 + x % 15 : 0;
            int dia = blood ? 68 + x % 10 : 0;
            byte[] values = heart ? bytes(hr - 2, hr + 1, hr - 1, hr, sys, dia) : bytes(0, sys, dia);
            System.arraycopy(values, 0, f, b + 4, values.length);
        }
        return f;
    }

    /**
     * Sleep type of a day's 10-minute slot (0..143): 17 at 22:30, then light (19) and deep (20) in
     * 90-minute cycles (deep a third of the time), awake (18) at 03:00, 21 at 07:00; 0 by day.
     */
    private static int sleepType(int slot) {
        int k = slot >= 135 ? slot - 135 : slot <= 42 ? slot + 9 : -1;
        if (k < 0) {
            return 0;
        }
        return k == 0 ? 17 : slot == 42 ? 21 : slot == 18 ? 18 : k % 9 >= 3 && k % 9 <= 5 ? 20 : 19;
    }

    /** Steps of a daytime slot: mostly a few, one slot in five a walk. */
    private static int slotSteps(int x) {
        return x % 5 == 0 ? 300 + x % 500 : x % 60;
    }

    /** Today's steps: the daytime records up to the band's clock. */
    private int stepsToday() {
        Calendar t = getClock();
        int yy = t.get(Calendar.YEAR) - 2000;
        int mm = t.get(Calendar.MONTH) + 1;
        int dd = t.get(Calendar.DAY_OF_MONTH);
        int last = t.get(Calendar.HOUR_OF_DAY) * 6 + t.get(Calendar.MINUTE) / 10;
        int sum = 0;
        for (int slot = 0; slot <= last; slot++) {
            if (sleepType(slot) == 0) {
                sum += slotSteps(mix(yy * 13 + mm, dd, slot));
            }
        }
        return sum;
    }

    /** A fixed scramble of three numbers into 0..32767. */
    private static int mix(int a, int b, int c) {
        int h = (a * 31 + b) * 1009 + c;
        h *= 0x9E3779B1;
        h ^= h >>> 15;
        h *= 0x85EBCA6B;
        h ^= h >>> 13;
        return h & 0x7FFF;
    }

    /** A 20-byte frame: the given bytes, zero-padded. */
    private static byte[] frame(int... v) {
        return Arrays.copyOf(bytes(v), 20);
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    private static void le24(byte[] f, int at, int v) {
        f[at] = (byte) v;
        f[at + 1] = (byte) (v >> 8);
        f[at + 2] = (byte) (v >> 16);
    }

    /** Text the app sent through HexUtil.hz2utf (UTF-8), without its zero padding. */
    private static String text(byte[] b) {
        int n = b.length;
        while (n > 0 && b[n - 1] == 0) {
            n--;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }
}

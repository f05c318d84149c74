/*
 * Tests the BLE layer (BleManager, ViseBluetooth, DBTools and SyncDataService) against the band
 * the Harness provides. It covers scanning, connecting with notifications on, multi-chunk writes
 * and their replies, a dropped link, chunk resend, record deletion, and turning history frames
 * into table rows. Bus is registered on the default EventBus before each test and collects the
 * link events and reply frames the layer posts. Tests filter those frames by their first two
 * bytes. Most tests call connect first, and each band action is followed by h.band.settle so the
 * replies arrive before the asserts.
 */
package com.vise.baseble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;

import com.evvivo.goband.Harness;
import com.evvivo.goband.service.SyncDataService;
import com.vise.baseble.callback.PeriodScanCallback;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.model.BleDevice;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.model.Locate;
import com.vise.baseble.model.SportData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.StandInBand;

@RunWith(RobolectricTestRunner.class)
public class BandLayerTest {
    @Rule public Harness h = new Harness();
    /**
     * A new Bus per test instance, so events and frames start empty for each test.
     */
    private final Bus bus = new Bus();

    /** What the band layer posts on EventBus: link events and reply frames. */
    public static class Bus {
        final List<BaseEvent.EventType> events = new ArrayList<>();
        final List<byte[]> frames = new ArrayList<>();

        /**
         * synchronized because EventBus can deliver on the posting thread while the test reads the
         * lists.
         */
        @Subscribe
        public synchronized void onEvent(BaseEvent e) {
            events.add(e.getEventType());
        }

        @Subscribe
        public synchronized void onFrame(byte[] f) {
            // Cloned so later changes to the posted array do not alter the stored frame.
            frames.add(f.clone());
        }

        /**
         * Returns, in arrival order, the frames whose byte 0 equals type and byte 1 equals cmd; a
         * frame shorter than two bytes would throw.
         */
        synchronized List<byte[]> frames(int type, int cmd) {
            List<byte[]> out = new ArrayList<>();
            for (byte[] f : frames) if (f[0] == type && f[1] == cmd) out.add(f);
            return out;
        }
    }

    @Before
    public void subscribe() {
        // EventBus throws if the same subscriber is registered twice; a fresh Bus per instance
        // keeps each registration single.
        EventBus.getDefault().register(bus);
    }

    private void connect() {
        BleManager.bleManager.connect(Harness.MAC);
        // settle lets the band's replies and the GATT callbacks run before the caller checks the
        // link.
        h.band.settle();
    }

    // Scan: the advertising band is found by name and address; the scan ends after its timeout.
    @Test
    public void scanFindsBandThenTimesOut() {
        final List<BleDevice> found = new ArrayList<>();
        final boolean[] timedOut = {false};
        BleManager.bleManager.scanDevices(new PeriodScanCallback() {
            @Override
            public void scanTimeout() {
                timedOut[0] = true;
            }

            @Override
            public void onFind(BleDevice d) {
                found.add(d);
            }
        });
        // advertise returns a count: 1 while the scan is running, and 0 once the scan has stopped,
        // as checked at the end.
        assertEquals(1, h.band.advertise());
        h.band.settle();
        assertEquals(1, found.size());
        assertEquals("Band", found.get(0).getName());
        assertEquals(Harness.MAC, found.get(0).getAddress());
        assertFalse(timedOut[0]);
        // Ten seconds of idle time passes the scan timeout, which ends the scan and calls
        // scanTimeout.
        h.idle(10000);
        assertTrue(timedOut[0]);
        assertEquals(0, h.band.advertise());
    }

    // Connect: STATE_CONNECTED once the notify characteristic's CCCD is written 01 00.
    @Test
    public void connectReachesConnectedWithNotificationsOn() {
        connect();
        assertTrue(BleManager.bleManager.isConnDevice());
        assertTrue(h.band.isConnected());
        assertTrue(bus.events.contains(BaseEvent.EventType.STATE_CONNECTED));
        // Reads back the descriptor under the notify characteristic through the GATT object that
        // viseBluetooth holds.
        BluetoothGattDescriptor cccd = BleManager.viseBluetooth.getBluetoothGatt().getService(BleManager.SERVICE_UUID)
                .getCharacteristic(BleManager.CHARACTERISTIC_NOTIFY_UUID)
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        assertArrayEquals(new byte[]{1, 0}, cccd.getValue());
    }

    // Multi-chunk write: the eight-alarm read gets all eight replies (a write before the first reply is
    // ignored, not mixed in), then isSync is clear for later writes.
    @Test
    public void eightAlarmReadGetsEveryAnswerAndReleasesTheLink() {
        connect();
        // The eight alarm reads go out as one transfer, and getLongSit is written before any reply
        // arrives. That first write must be dropped, not mixed in. The test sees it through the
        // eight 0x12 frames and then a single 0x15 frame, which comes from the second getLongSit.
        BleManager.bleManager.getAlarm(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7"));
        BleManager.bleManager.getLongSit();
        h.band.settle();
        List<byte[]> alarms = bus.frames(2, 0x12);
        assertEquals(8, alarms.size());
        // Byte 2 of each reply is the alarm index, so the replies must arrive in order 0 to 7.
        for (int i = 0; i < 8; i++) assertEquals(i, alarms.get(i)[2]);
        // isSync must be false once the transfer ends so that the next write goes out.
        assertFalse(BleManager.viseBluetooth.isSync);
        BleManager.bleManager.getLongSit();
        h.band.settle();
        assertEquals(1, bus.frames(2, 0x15).size());
    }

    // A dropped link posts STATE_DISCONNECTED; neither the transfer it cut nor a write while down blocks
    // the writes after reconnecting.
    @Test
    public void droppedLinkPostsDisconnected() {
        connect();
        // Three alarm reads start a transfer that the drop then cuts.
        BleManager.bleManager.getAlarm(Arrays.asList("0", "1", "2"));
        h.band.dropLink();
        h.band.settle();
        assertTrue(bus.events.contains(BaseEvent.EventType.STATE_DISCONNECTED));
        assertFalse(BleManager.bleManager.isConnDevice());
        // A write while disconnected; it must not leave the queue blocked after reconnecting.
        BleManager.bleManager.getAlarm(Arrays.asList("0", "1"));
        h.band.settle();
        connect();
        BleManager.bleManager.getLongSit();
        h.band.settle();
        // Exactly one 0x15 frame after reconnecting shows that the new write was sent.
        assertEquals(1, bus.frames(2, 0x15).size());
    }

    // A chunk whose write failed is taken again whole, also when it is a short last or only chunk.
    @Test
    public void failedChunkIsTakenAgainWhole() {
        // Drives the send queue directly, without a connection.
        ViseBluetooth.sendDataPackage q = ViseBluetooth.getInstance().mSendDataPackage;
        byte[] data = new byte[25];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        q.initSendTask(data);
        q.getOnceBuffer();
        // The second getOnceBuffer gives the last chunk of the 25 bytes, the short last chunk.
        byte[] last = q.getOnceBuffer();
        // clearSendFlags stands for the failed write here; the next getOnceBuffer must return the
        // same chunk in full.
        q.clearSendFlags();
        assertArrayEquals(last, q.getOnceBuffer());
        // Same check with 5 bytes, which fit in a single chunk.
        q.initSendTask(Arrays.copyOf(data, 5));
        q.getOnceBuffer();
        q.clearSendFlags();
        assertArrayEquals(Arrays.copyOf(data, 5), q.getOnceBuffer());
    }

    // Sport and location records: getLocates past the rows gives null, and a deleted record's number
    // is not given again, so a delete by number removes one record and the database stays open.
    @Test
    public void sportAndLocationRecordsDeleteByNumber() {
        DBTools db = DBTools.getInstance(h.app);
        // With no rows yet, position 0 gives null.
        assertNull(db.getLocates(0));
        for (int i = 0; i < 3; i++) {
            assertTrue(db.saveSportData(new SportData("uid")));
            assertTrue(db.saveLocates(new ArrayList<Locate>()));
        }
        // Deletes number 1, saves a fourth record, then deletes number 2, so two of the four
        // records remain each time.
        db.deleteSportData(1);
        db.deleteLocate(1);
        assertTrue(db.saveSportData(new SportData("uid")));
        assertTrue(db.saveLocates(new ArrayList<Locate>()));
        db.deleteSportData(2);
        db.deleteLocate(2);
        assertEquals(2, db.getSportData("uid").size());
        // getLocates takes a position: with two rows left, position 1 exists and position 2 is
        // past the end.
        assertNotNull(db.getLocates(1));
        assertNull(db.getLocates(2));
    }

    // History: 68-byte (heart firmware) and 50-byte (no heart) frames become six rows of table data each.
    @Test
    public void historyFramesOfBothLengthsBecomeRows() throws Exception {
        connect();
        // Each case gives the firmware, the hour asked for (yyMMddHH), the expected frame length
        // and the bytes per record. 8 + 6*10 = 68 and 8 + 6*7 = 50, so each frame is an 8-byte
        // head followed by six records.
        Object[][] cases = {{StandInBand.FW_HEART, "16123122", 68, 10}, {StandInBand.FW_BASIC, "16123112", 50, 7}};
        for (Object[] c : cases) {
            h.band.setFirmware((String) c[0]);
            bus.frames.clear();
            BleManager.bleManager.getHisData(Arrays.asList((String) c[1]));
            h.band.settle();
            // The first frame whose bytes 0 and 1 are 2 and 8, the reply to that history request.
            byte[] f = bus.frames(2, 8).get(0);
            assertEquals(c[2], f.length);
            // onHandleIntent is called reflectively with the service's own intent so the frame is
            // parsed on this thread; destroy then tears the service down.
            ServiceController<SyncDataService> svc = Robolectric.buildService(SyncDataService.class,
                    new Intent(h.app, SyncDataService.class).putExtra("data", f)).create();
            Method handle = SyncDataService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(svc.get(), svc.getIntent());
            svc.destroy();
            // Rows for the date with 20 in front, such as 2016123122, under the literal uid.
            List<BraceletData> rows = DBTools.dbTools.selectData("20" + c[1], "uid");
            assertEquals(6, rows.size());
            int size = (int) c[3];
            int steps = 0;
            for (int i = 0; i < 6; i++) {
                // Record i starts at byte 8 + i*size; with heart firmware, record 2 starts at 28.
                int b = 8 + i * size;
                BraceletData r = rows.get(i);
                assertEquals("20" + c[1] + i + "0", r.getDate());
                assertEquals(f[b], r.getType());
                // Steps are the three bytes after the type, unsigned and low byte first; for
                // example 0x10 0x27 0x00 gives 10000.
                assertEquals((f[b + 1] & 0xFF) | (f[b + 2] & 0xFF) << 8 | (f[b + 3] & 0xFF) << 16, r.getStep());
                // The heart value sits three bytes before the record's end, and the resting value
                // comes from head byte 6 for every row.
                assertEquals(f[b + size - 3], r.getHeartValue());
                assertEquals(f[6], r.getRestingHeartValue());
                steps += r.getStep();
            }
            // A nonzero total shows the band sent step counts, so the byte checks cannot pass on
            // all-zero records alone.
            assertTrue(steps > 0);
        }
    }
}

/*
 * Keeps a foreground service alive that holds the Bluetooth band connection. Activities bind to it
 * through LocalBinder and register an onConnectState listener. While bound, it receives BaseEvent
 * connection events on the main thread. A disconnect or failure triggers a direct reconnect to the
 * MAC address saved under "device_mac". loadStart also runs a repeating timer that scans for that
 * address while no device is connected and connects once it is found.
 */
package com.evvivo.goband.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.evvivo.goband.MainActivity;
import com.evvivo.goband.R;
import com.vise.baseble.BleManager;
import com.vise.baseble.callback.PeriodScanCallback;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.model.BleDevice;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLEService extends Service {

    /**
     * Static, so it is shared by every instance; loadClose and loadStart always cancel the old
     * timer before replacing it.
     */
    public static Timer timer;

    public static final int NOTICE_ID = 100;
    private final IBinder mBinder = new LocalBinder();
    private boolean isScan = true;
    private int conectSum;
    /**
     * One listener at a time; setOnConnectState replaces it, and every callback checks it for
     * null.
     */
    private onConnectState monConnectState;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText(getResources().getString(R.string.app_name) + " is runing...");
        Intent nfIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);
        builder.setContentIntent(pendingIntent); // 设置PendingIntent
        // Shows the notification and puts the service in the foreground under NOTICE_ID, which
        // onDestroy cancels again.
        startForeground(NOTICE_ID, builder.build()); // 开始前台服务
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The guard stops a second bind from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EventBus.getDefault().unregister(this);
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Runs on the main thread. A connection triggers a time request to the band before the
     * listener is told. A disconnect or failure tells the listener first and then reconnects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConnect(final BaseEvent event) {
        BaseEvent.EventType type = event.getEventType();
        if (type == BaseEvent.EventType.STATE_CONNECTED) {
            BleManager.bleManager.getTime();
            if (monConnectState != null) {
                monConnectState.onConnect();
            }
        }

        if (type == BaseEvent.EventType.STATE_DISCONNECTED) {
            if (monConnectState != null) {
                monConnectState.onDisconnect();
            }
            connectAgain();
        }

        if (type == BaseEvent.EventType.STATE_CONNECT_FAILURE) {
            if (monConnectState != null) {
                monConnectState.onConnectFailure();
            }
                 connectAgain();
        }
    }

    /**
     * Does nothing when Bluetooth is off or no band MAC address has been saved.
     */
    private void connectAgain() {
        if (BleUtil.isBleEnable(this)) {
            String mac = SPUtil.getStringValue("device_mac", null);
            if (mac != null) {
                BleManager.bleManager.connect(mac);
            }
        }
    }

    public class LocalBinder extends Binder {
        public BLEService getService() {
            // 返回Activity关联的本地服务
            return BLEService.this;
        }
    }

    public void loadClose() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any running timer first, then scans after 5000 ms and every 3000 ms after that, on
     * the Timer's own thread.
     */
    public void loadStart() {
        loadClose();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                scanDevice();
            }
        }, 5000, 3000);
    }


    /**
     * Scans only when Bluetooth is on, no device is connected and a MAC address is saved.
     * Otherwise each tick returns at once.
     */
    private void scanDevice() {
        BleLog.e(" scan  scan");
        if (!BleUtil.isBleEnable(this)) {
            return;
        }
        if (!BleManager.bleManager.isConnDevice()) {
            String mac = SPUtil.getStringValue("device_mac", null);
            if (mac != null) {
                BleLog.e("开始扫VVV");
                BleManager.bleManager.scanDevices(periodScanCallback);
            }
        }
    }

    /**
     * 周期扫描回调
     */
    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        //扫描到设备
        @Override
        public void onFind(final BleDevice bleDevice) {
            // The address is read again on each find, so a MAC saved after the scan started is
            // still matched.
            String mac = SPUtil.getStringValue("device_mac", null);

            if (mac != null) {
                if (bleDevice.getAddress().equals(mac)) {
                    BleManager.bleManager.stopScan();
                    //延迟1秒再连接
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            BleLog.e("找到这个设备了重连VVV");
                            BleManager.bleManager.connect(mac);
                        }
                    }, 1000);
                }
            }
        }

        //扫描结束
        @Override
        public void scanTimeout() {
        }
    };


    /**
     * Removes the foreground notification and stops the scan timer, so no scans keep running after
     * the service is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消前台进程
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(NOTICE_ID);

        loadClose();
    }

    public void setOnConnectState(onConnectState onConnectState) {
        monConnectState = onConnectState;
    }

    public interface onConnectState {
        void onConnect();

        void onDisconnect();

        void onConnectFailure();
    }

}

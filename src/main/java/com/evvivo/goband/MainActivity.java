/*
 * Runs the main screen for a Bluetooth bracelet: it binds BLEService, connects to the saved device
 * mac, and reacts to the bracelet's byte replies, which arrive as EventBus events in getByte. Most
 * replies trigger the next request. The chain goes clock check, firmware, units, battery and then
 * live data, and the first live data after a connect starts a history sync. The sync asks for
 * per-day history (initSync) and then hourly history (sync()), shows progress in a dialog, and
 * forwards each hourly packet to SyncDataService. A pager shows walking and sleep pages plus heart
 * and blood pages that depend on the firmware reply, with dotViews kept index for index with
 * fragmentList. The drawer swaps other fragments into content_relat, and two Timers poll RSSI and
 * battery every 10 seconds.
 */
package com.evvivo.goband;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.base.AppConstant;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.db.DBManger;
import com.evvivo.goband.http.HttpUtil;
import com.evvivo.goband.model.BloodPressure;
import com.evvivo.goband.model.Event;
import com.evvivo.goband.model.Heart;
import com.evvivo.goband.service.BLEService;
import com.evvivo.goband.service.NeNotificationService;
import com.evvivo.goband.service.SyncDataService;
import com.evvivo.goband.ui.activity.CameraActivity;
import com.evvivo.goband.ui.adapter.DrawerAdapter;
import com.evvivo.goband.ui.adapter.PagerAdapter;
import com.evvivo.goband.ui.fragment.AboutFragment;
import com.evvivo.goband.ui.fragment.BloodPressureFragment;
import com.evvivo.goband.ui.fragment.DeviceFragment;
import com.evvivo.goband.ui.fragment.HeartRateFragment;
import com.evvivo.goband.ui.fragment.RecordFragment;
import com.evvivo.goband.ui.fragment.SettingFragment;
import com.evvivo.goband.ui.fragment.SleepFragment;
import com.evvivo.goband.ui.fragment.UserFragment;
import com.evvivo.goband.ui.fragment.WalkingFragment;
import com.evvivo.goband.utils.ActivityManagerUtil;
import com.evvivo.goband.utils.SleepUtils;
import com.evvivo.goband.utils.StatusBarUtil;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.BleManager;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.PeriodScanCallback;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BleDevice;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.SPUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Also the click listener for the drawer list; onItemClick switches between the pager dashboard
 * and the fragments placed in content_relat.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.left_drawer)
    ListView left_drawer;
    @BindView(R.id.content_linear)
    LinearLayout content_linear;
    @BindView(R.id.content_relat)
    RelativeLayout content_relat;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.img_rssi)
    AppCompatImageView img_rssi;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_connected)
    TextView tv_connected;
    @BindView(R.id.linear_main)
    LinearLayout linear_main;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.dot0)
    AppCompatImageView dot0;
    @BindView(R.id.dot1)
    AppCompatImageView dot1;
    @BindView(R.id.dot2)
    AppCompatImageView dot2;
    @BindView(R.id.dot3)
    AppCompatImageView dot3;
    @BindView(R.id.tv_activity)
    TextView tv_activity;
    @BindView(R.id.tv_data0)
    TextView tv_data0;
    @BindView(R.id.tv_data1)
    TextView tv_data1;
    @BindView(R.id.tv_data2)
    TextView tv_data2;
    @BindView(R.id.tv_data3)
    TextView tv_data3;
    @BindView(R.id.btn_sync)
    Button btn_sync;
    @BindView(R.id.tv_rssi)
    TextView tv_rssi;
    @BindView(R.id.linear_bottom)
    LinearLayout linear_bottom;
    /**
     * Time of the previous back press, compared by doExit to tell a single press from a second
     * press within two seconds.
     */
    private long mLastOnKeyBackTime = 0;
    private PagerAdapter pagerAdapter;
    private Fragment walkingFragment;
    private Fragment sleepFragment;
    private Fragment heartFragment;
    private Fragment bloodFragment;
    private Fragment runningFragment;
    /**
     * Pages of the pager, shared by reference with PagerAdapter. Walking sits at index 0 and sleep
     * at index 1; heart and blood pages are appended or removed after the firmware reply, and
     * dotViews must stay in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the page now shown; the live-data, heart and blood handlers check it before writing
     * the summary text under the pager.
     */
    private int viewpagerPosition;
    private List<AppCompatImageView> dotViews = new ArrayList<>();
    private Fragment userFragment;
    private Fragment contactFragment;
    private Fragment settingFragment;
    private Fragment aboutFragment;
    private Fragment recordFragment;
    private Fragment deviceFragment;
    /**
     * Set from the firmware reply; only read when the chart fragment is created, so it reaches
     * RecordFragment.newInstance.
     */
    private boolean isHeart;
    private Dialog mdialog;
    private ProgressBar progressbar_sync;
    private TextView tv_progress;
    private TextView tv_date;
    /**
     * True while the per-day phase of a sync runs; 2/8 replies are then read as day markers
     * instead of hourly data.
     */
    private boolean syncFlag;
    /**
     * Number of hourly replies counted in the current sync; it drives the progress bar and is
     * reset to 0 when the sync ends or is cancelled.
     */
    private int syncProgress;
    /**
     * Start of the hourly phase as a yyyyMMddHHmm string; sync() reads characters 2 to 10 of it as
     * yyMMddHH.
     */
    private String syncStartTime;
    /**
     * Summary strings for the first page; they stay null until a live-data reply arrives, and
     * setTextData shows defaults for null.
     */
    private String kcal;
    private String km;
    /**
     * Sleep summary strings filled by setTextSleep; null until the first computation with data.
     */
    private String lightSleep;
    private String deepSleep;
    private String wake;
    private DateTime dateTime;
    private String rKcal;
    private String rTime;
    /**
     * Day of month that ends the day phase, and together with syncStopHour the hourly phase.
     */
    private int syncStopDay;
    private int syncStopHour;
    String mac = null;
    /**
     * Number of hourly requests sent by sync(); used as the progress bar maximum and as the
     * divisor of the percentage.
     */
    int HisSize;
    /**
     * True until the first day with data is seen in the day phase, so only that first day sets
     * syncStartTime; reset when the phase ends.
     */
    private boolean syncFF = true;
    private Timer timer;
    /**
     * False while a sync is running; the 10 second battery timer skips its request while it is
     * false.
     */
    private boolean isManualUpdate = true;
    private BLEService bleService;


    /**
     * Receives the bound BLEService and registers the connection callbacks that update the status
     * line, start or stop the RSSI timer and arm the automatic sync.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            bleService = ((BLEService.LocalBinder) service).getService();
            bleService.setOnConnectState(new BLEService.onConnectState() {
                @Override
                public void onConnect() {
                    // Arms the automatic sync: the next live-data reply in getByte clears this
                    // flag and calls startSync.
                    isConnect = true;
                    // disRefreshUi cancels and nulls Risstimer on disconnect, so a reconnect
                    // starts a fresh RSSI timer and a connect while one runs does not add a
                    // second.
                    if (Risstimer == null) {
                        DeviceRssi();
                    }
                    tv_connected.setText(getString(R.string.connected));
                }

                @Override
                public void onDisconnect() {
                    disRefreshUi();
                    // The anti-lost alarm sounds only when the user turned that preference on;
                    // PlayMusic itself ignores a call while an alarm is playing.
                    if (SPUtil.getBooleanValue("anti_lost", false)) {
                        PlayMusic();
                    }
                }

                @Override
                public void onConnectFailure() {
                    disRefreshUi();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

    /**
     * Binds the service, registers for bus events, then either asks to turn Bluetooth on or
     * connects to the saved bracelet. When Bluetooth is off, the reconnect happens later through
     * bluetoothReceiver, which scans once the adapter reports STATE_ON.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent serviceIntent = new Intent(this, BLEService.class);
        bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // Registered before any connect so every reply reaches getByte; as refreshDrawer is
        // sticky, the last posted Event is delivered here right away.
        EventBus.getDefault().register(this);
        //打开蓝牙
        if (!BleUtil.isBleEnable(this)) {
            BleUtil.enableBluetooth(this, 1);
        } else {   //检查设备并连接
            mac = SPUtil.getStringValue("device_mac", null);

            // No saved mac means no bracelet has been paired yet, so no connect is attempted; an
            // existing connection is left as it is.
            if (mac != null && !BleManager.bleManager.isConnDevice()) {
                tv_connected.setText(getString(R.string.connecting));
                BleManager.bleManager.connect(mac);

            }
        }
        //注册蓝牙开关广播
        registerbluetoothReceiver();
        //打开通知权限
        openNotificationPermission();

    }

    /**
     * Only prompts when the notify preference is on but NeNotificationService is not running. The
     * first DialogAction (ordinal 0) opens the accessibility settings; any other button clears the
     * notify preference, so the prompt does not return on later starts.
     */
    private void openNotificationPermission() {
        boolean open = SPUtil.getBooleanValue("notify", false);
        if (open && !NeNotificationService.isRunning()) {
            new MaterialDialog.Builder(mContext)
                    .content(R.string.activity_notif_open_permission)
                    .positiveColor(getResources().getColor(R.color.deep_blue))
                    .neutralColor(getResources().getColor(R.color.deep_blue))
                    .positiveText(R.string.sure)
                    .neutralText(R.string.cancel)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (which.ordinal() == 0) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                startActivity(intent);
                            } else {
                                SPUtil.setBooleanValue("notify", false);
                            }
                        }
                    }).show();
        }
    }

    /**
     * True when this package is listed among the enabled notification listeners of the system.
     */
    private boolean isNotificationServiceEnable() {
        return NotificationManagerCompat.getEnabledListenerPackages(this)
                .contains(getPackageName());
    }

    /**
     * Looks up the framework's internal status_bar_height dimension through reflection and
     * converts it to pixels; any exception is printed and 0 is returned, which leaves the padding
     * at 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The status-bar-height top padding is applied on API 19 only; other versions keep the
        // layout's padding.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            linear_main.setPadding(0, getStatusBarHeight(getApplicationContext()), 0, 0);
        }
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.slide_menu_icon_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.LEFT);

            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share() takes the root view of this icon, so the whole window is captured, not
                // only the icon.
                share(findViewById(R.id.img_share));

            }
        });


    }

    /**
     * Adds a page and its dot only when the same instance is not already in fragmentList, so
     * repeated firmware replies cannot add a page twice. The dot is appended with the page, so dot
     * index equals page index: heart then blood gives positions 2 and 3, and blood alone gives
     * position 2 with dot3 at index 2.
     */
    private void addFragment(Fragment fragment, AppCompatImageView dot) {
        boolean isAdd = true;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) == fragment) {
                isAdd = false;
            }
        }
        if (isAdd) {
            dot.setVisibility(View.VISIBLE);
            dotViews.add(dot);
            fragmentList.add(fragment);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes a page and its dot only when that instance is present; with a fragment that was
     * never created (null) the identity check finds nothing and the call does nothing.
     */
    private void removeFragment(Fragment fragment, AppCompatImageView dot) {
        boolean isAdd = false;
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) == fragment) {
                isAdd = true;
            }
        }
        if (isAdd) {

            fragmentList.remove(fragment);
            dot.setVisibility(View.GONE);
            dotViews.remove(dot);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Grabs the window's drawing cache as a bitmap, then saves it on a worker thread through
     * Util.savePic. A share chooser for the saved image opens only when a Uri comes back; a null
     * bitmap or null Uri shares nothing.
     */
    private void share(View v) {
        View view = v.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        final Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            new Thread() {
                @Override
                public void run() {
                    Uri uri = Util.savePic(mContext, bitmap);
                    if (uri != null) {
                        Intent share_intent = new Intent();
                        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                        share_intent.setType("image/*");//设置分享内容的类型
                        share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
                        //创建分享的Dialog
                        startActivity(Intent.createChooser(share_intent, ""));
                    }


                }
            }.start();
        }

    }

    /**
     * Sets up the drawer and its slide effect, then starts the pager with the walking and sleep
     * pages, the page listener and the sync button.
     */
    @Override
    public void initParams() {
        super.initParams();

        DrawerAdapter drawerAdapter = new DrawerAdapter(this, SPUtil.getStringValue("user_account", null));
        left_drawer.setAdapter(drawerAdapter);
        left_drawer.setOnItemClickListener(this);

        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Scrolls the main content by the negative of the drawer's visible width, so it
                // moves right with the drawer: a 300 px drawer at offset 0.5 scrolls to -150,
                // shifting the content 150 px.
                linear_main.setPivotX(linear_main.getMeasuredWidth());
                linear_main.scrollTo(-(int) (drawerView.getMeasuredWidth() * slideOffset), 0);

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The first two dots belong to the two pages added below; dot2 and dot3 join only when
        // addFragment adds heart or blood pages.
        dotViews.add(dot0);
        dotViews.add(dot1);
        // Fragment fields are only created when null, so the same instances are reused and the
        // identity checks in addFragment and removeFragment keep working.
        if (walkingFragment == null) {
            walkingFragment = new WalkingFragment();
        }
        if (sleepFragment == null) {
            sleepFragment = new SleepFragment();
        }
        fragmentList.add(walkingFragment);
        fragmentList.add(sleepFragment);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewpagerPosition = position;
                selectedDot(position);
                Fragment page = fragmentList.get(position);
                // Maps the page to setTextData's keys by identity, not by position: heart gives 2
                // and blood gives 3 wherever they sit. Without a heart page the blood page sits at
                // position 2 but still gets key 3.
                setTextData(page == heartFragment ? 2 : page == bloodFragment ? 3 : position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // Fills the summary for the first page directly instead of waiting for the page listener.
        setTextData(0);
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only with a connected bracelet: it asks for fresh live data, then starts
                // the sync dialog and history requests.
                if (Util.isConnDevice(mContext)) {


                    BleManager.bleManager.getLiveData();
                    startSync();
                }


            }
        });


    }

    /**
     * Pauses the timed battery refresh and opens the progress dialog unless one already exists.
     * initSync runs one second later on this thread's looper, and it needs the dialog's progress
     * bar, which SyncDialog creates.
     */
    private void startSync() {
        isManualUpdate = false;
        if (mdialog == null) {
            SyncDialog();
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {


                initSync();
            }
        }, 1000);
    }

    /**
     * Main-thread handler for drawer and timer commands posted as Event. 1 rebuilds the drawer
     * with the saved account and returns to the pager view in green, 2 only rebuilds the drawer, 3
     * starts the battery timer and 4 stops it; other values are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshDrawer(Event event) {
        if (event.getInt_Message() == 1) {
            DrawerAdapter drawerAdapter = new DrawerAdapter(this, SPUtil.getStringValue("user_account", null));
            left_drawer.setAdapter(drawerAdapter);

            content_relat.setVisibility(View.GONE);
            content_linear.setVisibility(View.VISIBLE);
            img_share.setVisibility(View.VISIBLE);
            tv_title.setText("");
            toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
        } else if (event.getInt_Message() == 2) {
            DrawerAdapter drawerAdapter = new DrawerAdapter(this, SPUtil.getStringValue("user_account", null));
            left_drawer.setAdapter(drawerAdapter);
        } else if (event.getInt_Message() == 3) {
            timedRefresh();
        } else if (event.getInt_Message() == 4) {
            timerCancel();
        }
    }

    /**
     * Cancels the battery timer and nulls it, so timedRefresh can create a new one; calling it
     * with no timer does nothing.
     */
    private void timerCancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Creates at most one battery timer: first run after 10 seconds, then every 10 seconds on the
     * timer's own thread. The battery reply leads to a live-data request in getByte, so the
     * walking summary refreshes too, but only while no sync runs and the bracelet is connected.
     */
    private void timedRefresh() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {// 新建一个TimerTask任务，10秒后执行
                @Override
                public void run() {
                    if (isManualUpdate) {
                        BleLog.e("定时刷新");
                        if (BleManager.bleManager.isConnDevice()) {
                            BleManager.bleManager.getBatteryLevel();
                        }
                    }
                }
            }, 10000, 10000);

        }
    }

    /**
     * Drawer positions, judged by their titles and actions: 0 user, 1 dashboard, 2 camera, 3
     * chart, 4 device, 5 settings, 6 about. Any item except the camera stops the battery timer,
     * hides the pager view and clears fragments from content_relat; the camera opens its activity
     * and leaves the screen as it is.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 2) {
            timerCancel();
            drawer_layout.closeDrawer(Gravity.LEFT);
            content_relat.setVisibility(View.VISIBLE);
            content_linear.setVisibility(View.GONE);
            img_share.setVisibility(View.GONE);
            tv_title.setText("");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            if (userFragment != null && userFragment.isAdded()) {
                BleLog.e("remove userFragment");
                ft.remove(userFragment).commit();
            }
            if (deviceFragment != null && deviceFragment.isAdded()) {
                BleLog.e("remove deviceFragment");
                ft.remove(deviceFragment).commit();
            }
            if (settingFragment != null && settingFragment.isAdded()) {
                BleLog.e("remove settingFragment");
                ft.remove(settingFragment).commit();
            }
            if (recordFragment != null && recordFragment.isAdded()) {
                BleLog.e("remove recordFragment");
                ft.remove(recordFragment).commit();
                // The chart fragment is dropped so the next opening builds a new one with the
                // current isHeart.
                recordFragment = null;
            }
        }
        Intent intent;
        FragmentTransaction fragmentTransaction;
        switch (position) {
            case 0:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                fragmentTransaction.replace(R.id.content_relat, userFragment);
                fragmentTransaction.commit();
                tv_title.setText(getResources().getString(R.string.user_profile));
                toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
                break;
            case 1:
                // The dashboard restarts the 10 second battery timer that the earlier branch
                // cancelled, and shows the pager view again.
                timedRefresh();
                toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);

                content_relat.setVisibility(View.GONE);
                content_linear.setVisibility(View.VISIBLE);
                img_share.setVisibility(View.VISIBLE);
                break;
            case 2:
                intent = new Intent(mContext, CameraActivity.class);
                startActivity(intent);
                break;
            case 3:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (recordFragment == null) {

                    recordFragment = RecordFragment.newInstance(isHeart);
                }
                fragmentTransaction.replace(R.id.content_relat, recordFragment);
                fragmentTransaction.commit();
                img_share.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.chart));
                toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
                break;
            case 4:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (deviceFragment == null) {
                    deviceFragment = new DeviceFragment();
                }
                fragmentTransaction.replace(R.id.content_relat, deviceFragment);
                fragmentTransaction.commit();
                tv_title.setText(getResources().getString(R.string.device));
                toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
                break;
            case 5:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                }
                fragmentTransaction.replace(R.id.content_relat, settingFragment);
                fragmentTransaction.commit();
                tv_title.setText(getResources().getString(R.string.config));
                toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
                break;
            case 6:
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                }
                fragmentTransaction.replace(R.id.content_relat, aboutFragment);
                fragmentTransaction.commit();
                tv_title.setText(getResources().getString(R.string.about));
                toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
                StatusBarUtil.setColor(this, getResources().getColor(R.color.colorGreen), 112);
                break;

        }

    }

    /**
     * Marks the dot at the given index black and all others white; it relies on dotViews being in
     * the same order as fragmentList.
     */
    private void selectedDot(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            if (position == i) {
                dotViews.get(i).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_oval_black));
            } else {
                dotViews.get(i).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_oval_white));
            }

        }
    }

    /**
     * Fills the summary under the pager for the page at that position; defaults show until data
     * arrives. 2 is the heart page and 3 the blood page, wherever they sit in the pager; they read
     * the last saved reading for the saved device mac, or "uid" when none.
     */
    private void setTextData(int position) {
        switch (position) {
            case 0:
                tv_activity.setText(getString(R.string.today_activity));
                tv_data0.setText(km == null ? getString(R.string.distance) + ":  0.0 km" : km);
                tv_data1.setText(kcal == null ? getString(R.string.calories) + ": 0 Kcal" : kcal);
                tv_data2.setText("");
                break;
            case 1:
                setTextSleep();
                tv_activity.setText(getString(R.string.today_sleep));
                tv_data0.setText(deepSleep == null ? getString(R.string.deep_sleep) + ": 0h 00m" : deepSleep);
                tv_data1.setText(lightSleep == null ? getString(R.string.light_sleep) + ": 0h 00m" : lightSleep);
                tv_data2.setText(wake == null ? getString(R.string.wake) + ": 0h 00m" : wake);
                break;
            case 2:
                tv_activity.setText(getString(R.string.previous_heart_rate));
                Heart heart = DBManger.dbManger.queryUidLastData(SPUtil.getStringValue("device_mac", "uid"));
                // The reading is stored as the hex text of one byte, converted back to a number
                // here; with no saved reading placeholders are shown.
                String sheart = heart != null ? HexUtil.hexStringToAlgorism(heart.getHeart()) + "BPM" : "- - -BPM";
                String s = heart != null ? heart.getDate() : "- - -";
                tv_data0.setText(sheart);
                tv_data1.setText(s);
                tv_data2.setText("");
                break;
            case 3:
                tv_activity.setText(getString(R.string.previous_blood_pressure));
                BloodPressure bloodPressure = DBManger.dbManger.queryUidBloodLastData(SPUtil.getStringValue("device_mac", "uid"));
                String blood = bloodPressure != null ? HexUtil.hexStringToAlgorism(bloodPressure.getHighPressure()) + "/" + HexUtil.hexStringToAlgorism(bloodPressure.getLowPressure()) + " mmHg" : "_ /_ mmHg";
                String bs = bloodPressure != null ? bloodPressure.getDate() : "- - -";
                tv_data0.setText(blood);
                tv_data1.setText(bs);
                tv_data2.setText("");
                break;
        }
    }

    /**
     * Counts yesterday's and today's sleep records from SleepUtils by type and formats hours and
     * minutes. Example: 45 light-sleep records give 450 minutes, shown as 7h30min. When SleepUtils
     * returns null, the three strings keep their earlier values.
     */
    private void setTextSleep() {
        dateTime = new DateTime();
        String preTime = dateTime.minusDays(1).toString("yyyyMMdd").substring(0, 8);
        String time = dateTime.toString("yyyyMMdd").substring(0, 8);
        ArrayList<BraceletData> daySleepData = SleepUtils.getDaySleepData(preTime, time);
        int LightTime = 0;
        int DeepTime = 0;//deep
        int WakeTime = 0;//wake
        if (daySleepData != null) {
            // The bound is size - 1, so the last record in the list is not counted.
            for (int i = 0, size = daySleepData.size() - 1; i < size; i++) {
                BraceletData braceletData = daySleepData.get(i);
                int type = braceletData.getType();
                // 19: light sleep, 20: deep sleep, 17/18: awake; each record counts 10 minutes
                if (type == 19) {
                    LightTime += 10;
                } else if (type == 20) {
                    DeepTime += 10;
                } else if (type == 17 || type == 18) {
                    WakeTime += 10;
                }
            }
            lightSleep = getString(R.string.light_sleep) + " " + LightTime / 60 + "h" + LightTime % 60 + "min";
            deepSleep = getString(R.string.deep_sleep) + " " + DeepTime / 60 + "h" + DeepTime % 60 + "min";
            wake = getString(R.string.wake) + " " + (WakeTime / 60 + "h" + WakeTime % 60 + "min");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // A first back press (repeat count 0) goes to doExit; held-key repeats and other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doExit();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 实现程序退出提示
     */
    private void doExit() {
        // The timestamp is updated on every press, so only two presses under 2000 ms apart exit.
        // Presses at 0 and 1500 ms exit; presses at 0, 2500 and 4000 ms toast twice, then exit on
        // the third.
        long curOnKeyBackTime = System.currentTimeMillis();
        long diffTime = curOnKeyBackTime - mLastOnKeyBackTime;
        mLastOnKeyBackTime = curOnKeyBackTime;
        if (diffTime > 2000) {
            Toast.makeText(getApplicationContext(), getString(R.string.base_quit_toast_msg), Toast.LENGTH_SHORT).show();
            // The first press also opens the drawer along with the toast.
            drawer_layout.openDrawer(Gravity.LEFT);
        } else {
            ActivityManagerUtil.AppExit(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        // Disconnects the bracelet and releases the bus, pending requests, RSSI and battery timers,
        // receiver and service binding.
        super.onDestroy();
        BleManager.bleManager.disconnect();
        EventBus.getDefault().unregister(this);
        HttpUtil.cancelTag(mContext);
        BleLog.e("destroy");
        calcelTimer();
        timerCancel();
        unregisterbluetoothReceiver();
        unbindService(mServiceConnection);


    }

    /**
     * Resets the status icons and text, drops the BLE link and cancels the RSSI timer, so the next
     * onConnect can start a new one.
     */
    private void disRefreshUi() {
        tv_connected.setText(getString(R.string.disconnected));
        img_rssi.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.rssi0));
        tv_battery.setBackground(ContextCompat.getDrawable(this, R.drawable.battery0));
        tv_rssi.setText("");
        BleManager.bleManager.disconnect();
        calcelTimer();
    }

    private void calcelTimer() {
        if (Risstimer != null) {
            Risstimer.cancel();
            Risstimer = null;
        }
    }

    private Timer Risstimer;
    private boolean isConnect;

    /**
     * Reads RSSI right away and then every 10 seconds while connected; the value comes back as an
     * Integer bus event handled by getRssi.
     */
    private void DeviceRssi() {
        Risstimer = new Timer();
        Risstimer.schedule(new TimerTask() {// 新建一个TimerTask任务，每10秒读取一次信号强度
            @Override
            public void run() {
                if (BleManager.bleManager.isConnDevice()) {
                    BleManager.bleManager.readRemoteRssi();
                }
            }
        }, 0, 10000);
    }

    /**
     * Called on an EventBus background thread, so the value is passed to the main-thread handler
     * as message 0 under the key "Ressi" instead of touching views here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void getRssi(Integer rssi) {
        Bundle bundle = new Bundle();
        bundle.putInt("Ressi", rssi);
        Message message = Message.obtain();
        message.what = 0;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Created while the activity is built, so it runs on the main looper and can update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Integer rssi = msg.getData().getInt("Ressi");
                tv_rssi.setText(rssi + "");
                // Maps RSSI to five icons: -55 shows rssi4, -65 rssi3, -75 rssi2, -85 rssi1, and
                // -90 or lower rssi0, since each test is strictly greater than.
                if (rssi > -60) {
                    img_rssi.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.rssi4));
                } else if (rssi > -70) {
                    img_rssi.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.rssi3));
                } else if (rssi > -80) {
                    img_rssi.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.rssi2));
                } else if (rssi > -90) {
                    img_rssi.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.rssi1));
                } else {
                    img_rssi.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.rssi0));
                }
            }
        }
    };

    /**
     * Main-thread dispatcher for bracelet packets, keyed on byte 0 and byte 1 (byte 2 for the
     * camera packet). The tests are separate ifs, so one packet can match more than one. Each
     * branch reads fixed offsets, so packets must be long enough, for example at least 18 bytes
     * for the firmware reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] data) {
        //设置时间
        if (data[0] == 2 && data[1] == 3) {

            Calendar now = Calendar.getInstance();
            int day = now.get(Calendar.DATE);
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int month = now.get(Calendar.MONTH) + 1;
            int minute = now.get(Calendar.MINUTE);
            int second = now.get(Calendar.SECOND);
            // The bracelet's clock is compared as years after 2000, a 1-based month, day, hour and
            // minute; seconds are not compared, so a clock already on the same minute skips
            // setTime and goes on to the firmware request.
            int year = now.get(Calendar.YEAR) - 2000;
            // Calendar counts Sunday as 1 and Monday as 2, so subtracting 2 gives Monday 0 up to
            // Saturday 5, and Sunday's -1 becomes 6.
            int week = now.get(Calendar.DAY_OF_WEEK) - 2;
            if (week == -1) {
                week = 6;
            }
            if (year == data[2] && month == data[3] && day == data[4] && hour == data[5] && minute == data[6]) {
                BleManager.bleManager.getFW();
            } else {
                BleManager.bleManager.setTime(year, month, day, hour, minute, second, week);
            }
        }
        //设置时间返回获取FW
        if (data[0] == 3 && data[1] == 1) {
            BleManager.bleManager.getFW();
        }
        //获取FW
        if (data[0] == 2 && data[1] == 1) {
            // Bytes 2 to 17 are read as a 16-character ASCII version string.
            byte[] versionBytes = new byte[16];
            System.arraycopy(data, 2, versionBytes, 0, 16);
            String version = null;
            try {
                version = new String(versionBytes, "ASCII");
                BleLog.e("version0:" + version);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            BleLog.e(version.substring(9, 10));
            // Character 9 of the version decides the heart page: '1' removes it and clears
            // isHeart; any other character adds it. For BL_04_H8A12_0201 that character is '1', so
            // no heart page.
            if (version.substring(9, 10).equals("1")) {
                removeFragment(heartFragment, dot2);
                isHeart = false;
            } else {
                if (heartFragment == null) {
                    heartFragment = new HeartRateFragment();
                }
                addFragment(heartFragment, dot2);
                isHeart = true;
            }
            // Only these two exact versions send setUserInfo with isOld true.
            if (version.equals("BL_04_H8A12_0201") || version.equals("BL_02_H2802_0301")) {
                setUserInfo(true);
            } else {
                setUserInfo(false);
            }

            // A version containing BP gets the blood page and sets MUSIC_SHOW false; all others
            // lose the blood page and set it true.
            if (version.contains("BP")) {
                if (bloodFragment == null) {
                    bloodFragment = new BloodPressureFragment();
                }
                addFragment(bloodFragment, dot3);
                AppConstant.MUSIC_SHOW = false;
            } else {

                removeFragment(bloodFragment, dot3);
                AppConstant.MUSIC_SHOW = true;
            }
        }
        //获取设置界面单位
        if (data[0] == 3 && data[1] == 16) {
            int unit = 0;

            // The unit from the metric preference (default 0), 0 for a 24-hour clock or 1
            // otherwise, and 0 for a Chinese locale or 1 otherwise are sent together in one
            // setUnit call.
            unit = SPUtil.getIntValue("metric", 0);

            int timeType;
            if (Util.is24Hour(this)) {
                timeType = 0;
            } else {
                timeType = 1;
            }
            int language = 0;
            if (Util.isZh(this)) {
                language = 0;
            } else {
                language = 1;
            }
            BleManager.bleManager.setUnit(unit, timeType, language);
        }
        //设置单位
        if (data[0] == 3 && data[1] == 17) {
            BleManager.bleManager.getBatteryLevel();
        }

        //获取电量
        if (data[0] == 2 && data[1] == 5) {
            // Byte 5 carries the level; the live-data request that follows keeps the chain going
            // to the 2/7 handler.
            setBatteryLevel(data[5]);
            BleManager.bleManager.getLiveData();
        }
        //获取实时数据
        if (data[0] == 2 && data[1] == 7) {
            // Each byte is two hex characters, so characters 16 to 22 are bytes 8, 9 and 10. They
            // are joined as byte 10, 9, 8, putting the high byte first, so the distance is
            // little-endian across bytes 8 to 10.
            String s = HexUtil.bytesToHexString(data);
            DecimalFormat df = new DecimalFormat("0.00");
            String s1 = s.substring(16, 18);
            String s2 = s.substring(18, 20);
            String s3 = s.substring(20, 22);
            String Sum1 = s3 + s2 + s1;
            String skm = String.valueOf(HexUtil.hexStringToAlgorism(Sum1));
            StringBuffer buffer = new StringBuffer(skm);
            // For metric the last decimal digit is zeroed before dividing by 1000: a raw 12345
            // becomes 12340 and shows 12.34 Km. For miles the raw value is multiplied by
            // 0.0006214, so 12345 shows 7.67 mile.
            buffer.replace(skm.length() - 1, skm.length(), "0");
            String unit = "";
            if (SPUtil.getIntValue("metric", 0) == 0) {
                unit = "Km";
            } else {
                unit = "mile";
            }


            float f = SPUtil.getIntValue("metric", 0) == 0 ? Integer.parseInt(buffer.toString()) / 1000.0f : HexUtil.hexStringToAlgorism(Sum1) * 0.0006214f;
            km = getString(R.string.distance) + ": " + df.format(f) + " " + unit;
            String s4 = s.substring(22, 24);
            String s5 = s.substring(24, 26);
            String s6 = s.substring(26, 28);
            // Calories use bytes 11 to 13, joined in the same reversed order as the distance.
            int cal = HexUtil.hexStringToAlgorism(s6 + s5 + s4);
            kcal = getString(R.string.calories) + ": " + cal + " Kcal";


            // The summary text changes only while the walking page is shown; the strings are kept,
            // so setTextData shows them when the user returns.
            if (viewpagerPosition == 0) {
                tv_data0.setText(km);
                tv_data1.setText(kcal);
            }
            ((WalkingFragment) walkingFragment).setByte(data);
            // Only the first live-data reply after a connect starts the automatic sync; later
            // replies, such as those from the timed battery refresh, do not.
            if (isConnect) {
                isConnect = false;
                startSync();
            }
        }
        //同步触发
        if (data[0] == 2 && data[1] == 8) {


            // History replies come in two phases. While syncFlag is set they answer the per-day
            // request from initSync. The first day whose byte 5 is not 0xff becomes syncStartTime
            // at hour 00, or today when no day has data. The reply for today's day of month ends
            // this phase, and sync() then asks for hourly data. syncFF lets only the first such
            // day count, and it is reset for the next sync.
            if (syncFlag) {
                byte[] bytes = new byte[1];
                bytes[0] = data[5];
                if (!HexUtil.bytesToHexString(bytes).equals("ff")) {
                    String month = data[3] < 10 ? "0" + data[3] : data[3] + "";
                    String day = data[4] < 10 ? "0" + data[4] : data[4] + "";
                    if (syncFF) {
                        syncStartTime = (2000 + data[2]) + month + day + "0000";
                        syncFF = false;
                        BleLog.e(syncStartTime);
                    }

                }
                if (syncStopDay == data[4]) {
                    BleLog.e("end");
                    if (syncFF) syncStartTime = DateTime.now().toString("yyyyMMdd") + "0000";
                    syncFF = true;
                    syncFlag = false;
                    sync();
                }


            } else {
                // Hourly replies are used only while the sync dialog exists; after a cancel they
                // are neither counted nor forwarded to SyncDataService.
                if (mdialog != null) {
                    syncProgress++;
                    progressbar_sync.setProgress(syncProgress);
                    // Percentage of hourly replies received: 12 of 48 shows 25%.
                    tv_progress.setText((syncProgress * 100 / HisSize) + "%");
                    int year = (2000 + data[2]);
                    int month = data[3];
                    int day = data[4];
                    int hour = data[5];

                    if (Util.is24Hour(mContext)) {
                        tv_date.setText(day + "-" + month + "-" + year + " " + hour + ":00");
                    } else {
                        // 12-hour display: hour 15 gives 3:00 PM, 12 gives 12:00 PM, 9 gives 9:00
                        // AM, and 0 is changed to 12:00 AM.
                        String s = (hour > 12 ? hour - 12 + ":00 PM" : hour + (hour < 12 ? ":00 AM" : ":00 PM"));
                        s = (hour == 0 ? "12:00 AM" : s);
                        tv_date.setText(day + "-" + month + "-" + year + " " + s);
                    }

                    // The reply for the current day and hour, the last entry that sync()
                    // requested, ends the sync. After one more second the queued requests are
                    // cleared, the dialog closes and the timed refresh resumes.
                    if (syncStopDay == data[4] && syncStopHour == data[5]) {
                        BleLog.e("同步结束");
                        syncProgress = 0;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ViseBluetooth.getInstance().mSendDataPackage.clearSend();
                                if (mdialog != null) {
                                    mdialog.dismiss();
                                    mdialog = null;
                                    isManualUpdate = true;

                                }
                            }
                        }, 1000);


                    }
                    // Every hourly packet, including the last, is handed to SyncDataService for
                    // storage.
                    Intent intent = new Intent(mContext, SyncDataService.class);
                    intent.putExtra("data", data);
                    mContext.startService(intent);
                }
            }
        }
        //定时心率
        if (data[0] == 2 && data[1] == 9) {
            // Byte 3 is the reading and a zero means none; the hex text of byte 3 (characters 6 to
            // 8) and the phone's time are kept in preferences, replacing the earlier reading.
            if (data[3] != 0) {

                DateTime now = DateTime.now();
                String s = HexUtil.bytesToHexString(data).substring(6, 8);
                SPUtil.setStringValue("heart", s);
                SPUtil.setStringValue("heart_time", now.toString("dd-MM-yyyy HH:mm:ss"));
            }
            // Unless byte 2 is 1, the last stored reading is saved to the database under the
            // device mac, or under "uid" when no mac is saved, and shown while the heart page is.
            if (data[2] != 1) {

                String heart = SPUtil.getStringValue("heart", null);
                String heartTime = SPUtil.getStringValue("heart_time", null);
                if (heart != null && heartTime != null) {
                    // The summary is updated only while the heart page is shown; the record is
                    // saved either way.
                    if (fragmentList.get(viewpagerPosition) == heartFragment) {
                        tv_data0.setText(HexUtil.hexStringToAlgorism(heart) + "BPM");
                        tv_data1.setText(heartTime);
                    }
                    Heart mheart = new Heart();
                    mheart.setUid(SPUtil.getStringValue("device_mac", "uid"));
                    mheart.setDate(heartTime);
                    mheart.setHeart(heart);

                    DBManger.dbManger.saveHeartData(mheart);
                }

            }

        }
        //定时血压
        if (data[0] == 2 && data[1] == 16) {
            // Both bytes 3 and 4 must be non-zero; their hex texts are kept as high and low
            // pressure with the phone's time.
            if (data[3] != 0 && data[4] != 0) {
                DateTime now = DateTime.now();
                String hBlood = HexUtil.bytesToHexString(data).substring(6, 8);
                String lBlood = HexUtil.bytesToHexString(data).substring(8, 10);
                SPUtil.setStringValue("h_blood", hBlood);
                SPUtil.setStringValue("l_blood", lBlood);
                SPUtil.setStringValue("blood_time", now.toString("dd-MM-yyyy HH:mm:ss"));
            }
            // As with heart rate, byte 2 other than 1 saves the last stored pair, and shows it
            // while the blood page is.
            if (data[2] != 1) {
                String hBlood = SPUtil.getStringValue("h_blood", null);
                String lBlood = SPUtil.getStringValue("l_blood", null);
                String bloodTime = SPUtil.getStringValue("blood_time", null);
                if (hBlood != null && lBlood != null && bloodTime != null) {

                    if (fragmentList.get(viewpagerPosition) == bloodFragment) {
                        tv_data0.setText(HexUtil.hexStringToAlgorism(hBlood) + "/" + HexUtil.hexStringToAlgorism(lBlood));
                        tv_data1.setText(bloodTime);
                    }
                    BloodPressure bloodPressure = new BloodPressure();
                    bloodPressure.setUid(SPUtil.getStringValue("device_mac", "uid"));
                    bloodPressure.setDate(bloodTime);
                    bloodPressure.setHighPressure(hBlood);
                    bloodPressure.setLowPressure(lBlood);
                    DBManger.dbManger.saveBloodPressure(bloodPressure);
                }

            }
        }
        // The camera opens only when the control_take_pictures preference is on.
        if (data[0] == 7 && data[2] == 7) {
            if (SPUtil.getBooleanValue("control_take_pictures", false)) {
                Intent intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
            }
        }
        // A find-phone packet sounds the ringtone alarm only when search_phone is on.
        if (data[0] == 7 && data[1] == 2) {
            if (SPUtil.getBooleanValue("search_phone", false)) {
              PlayMusic();

            }
        }
        // Media keys only when control_music is on: byte 2 of 1 plays, 2 pauses, 4 goes to the
        // previous track and 5 to the next; other values are ignored.
        if (data[0] == 7 && data[1] == 1) {
            if (SPUtil.getBooleanValue("control_music", false)) {
                if (data[2] == 1) {
                    controlMusic(KeyEvent.KEYCODE_MEDIA_PLAY);
                }
                if (data[2] == 2) {
                    controlMusic(KeyEvent.KEYCODE_MEDIA_PAUSE);
                }
                if (data[2] == 4) {
                    controlMusic(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                }
                if (data[2] == 5) {
                    controlMusic(KeyEvent.KEYCODE_MEDIA_NEXT);
                }
            }
        }


    }

    /**
     * Sends height, weight and sex from preferences (defaults 170, 60 and 0); for the two versions
     * flagged in getByte the weight sent is 255 whatever is saved.
     */
    private void setUserInfo(boolean isOld) {
        int height = SPUtil.getIntValue("height", 170);
        int weight = SPUtil.getIntValue("weight", 60);
        if (isOld) {
            weight = 255;
        }
        int sex = SPUtil.getIntValue("sex", 0);
        BleManager.bleManager.setUserInfo(height, weight, sex);
    }

    /**
     * Starts the day phase. The start is the last record date stored for this mac, clamped to
     * midnight six days ago, or that midnight when nothing is stored. A start on today skips the
     * day phase and goes straight to sync(). Otherwise one yyMMdd00 entry per day from the start
     * day to today is sent, oldest first: a start three days ago gives four entries, and the
     * clamped start gives seven.
     */
    private void initSync() {
        syncFlag = true;

        BraceletData braceletData = DBTools.dbTools.queryUidLastData(SPUtil.getStringValue("device_mac", "uid"));
        DateTime now = DateTime.now();
        // Today's day of month marks the last requested day; its reply ends the day phase in
        // getByte.
        syncStopDay = now.getDayOfMonth();
        String minutime = now.minusDays(6).toString("yyyyMMdd") + "0000";
        String startTime;
        if (braceletData == null) {
            startTime = minutime;
        } else {
            startTime = braceletData.getDate();
            if (Long.parseLong(startTime) < Long.parseLong(minutime)) {
                startTime = minutime;
            }
        }
        BleLog.e("--" + startTime.substring(0, 8) + "  --" + now.toString("yyyyMMdd") + "--" + startTime);
        if (Long.parseLong(startTime.substring(0, 8)) == Long.parseLong(now.toString("yyyyMMdd"))) {
            syncFlag = false;
            this.syncStartTime = startTime;
            BleLog.e("---" + this.syncStartTime);
            sync();
        } else {
            List<String> list = new ArrayList<>();
            for (int i = 0, start = (Integer.parseInt(startTime.substring(2, 8))); start <= Integer.parseInt(now.minusDays(i).toString("yyyyMMdd").substring(2, 8)); i++) {
                String time = now.minusDays(i).toString("yyyyMMdd").substring(2, 8);
                list.add(0, time + "00");
                BleLog.e(time);
            }
            BleManager.bleManager.getHisData(list);
        }

    }

    /**
     * Requests one yyMMddHH entry per hour, oldest first, from syncStartTime's hour up to the
     * current hour. Starting at midnight today at hour 14 gives 15 entries, 00 through 14. The
     * current day and hour become the stop markers, and the count sets the progress maximum. It
     * needs progressbar_sync, which SyncDialog creates.
     */
    private void sync() {
        DateTime now = DateTime.now();
        syncStopDay = now.getDayOfMonth();
        syncStopHour = now.getHourOfDay();

        BleLog.e("startTime" + this.syncStartTime);
        List<String> list = new ArrayList<>();
        for (int i = 0, start = (Integer.parseInt(syncStartTime.substring(2, 10))); start <= Integer.parseInt(now.minusHours(i).toString("yyyyMMddHH").substring(2, 10)); i++) {
            String time = now.minusHours(i).toString("yyyyMMddHH").substring(2, 10);
            list.add(0, time);

        }

        BleManager.bleManager.getHisData(list);
        this.HisSize = list.size();
        BleLog.e("size" + String.valueOf(this.HisSize));
        progressbar_sync.setMax(HisSize);

    }

    /**
     * Builds the untitled sync dialog at 80% of the screen width and 65% of its height; back
     * cannot dismiss it.
     */
    private void SyncDialog() {
        mdialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.sync_dialog, null);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.setContentView(view);
        tv_progress = view.findViewById(R.id.tv_progress);

        progressbar_sync = view.findViewById(R.id.progressbar_sync);
        tv_date = view.findViewById(R.id.tv_date);
        AppCompatImageView img_cancel = view.findViewById(R.id.img_cancel);
        // Cancelling clears queued requests, resets the count and nulls mdialog, so later hourly
        // replies are ignored and the timed refresh resumes.
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViseBluetooth.getInstance().mSendDataPackage.clearSend();
                syncProgress = 0;
                mdialog.dismiss();
                mdialog = null;
                isManualUpdate = true;
            }
        });
        Window dialogWindow = mdialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        p.height = (int) (d.getHeight() * 0.65); // 高度设置为屏幕的0.65
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.alpha = 125.0f;
        dialogWindow.setAttributes(p);
        mdialog.setCancelable(false);
        mdialog.show();


    }

    /**
     * Six icons by level: 5 or less shows battery0, 6 to 20 battery1, 21 to 40 battery2, 41 to 60
     * battery3, 61 to 80 battery4, and above 80 battery5; 45 gives battery3. The level comes from
     * a signed byte, so values above 127 arrive negative and show battery0.
     */
    private void setBatteryLevel(int level) {

        if (level > 5 && level <= 20) {
            tv_battery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery1));
        } else if (level > 20 && level <= 40) {
            tv_battery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery2));
        } else if (level > 40 && level <= 60) {
            tv_battery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery3));
        } else if (level > 60 && level <= 80) {
            tv_battery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery4));
        } else if (level > 80) {
            tv_battery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery5));
        } else {
            tv_battery.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery0));
        }

    }
    /**
     * Reacts only to the adapter turning on, by scanning so onFind can reconnect the saved
     * bracelet; the other adapter states are ignored.
     */
    BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        /**
         * 重写onReceive方法
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查蓝牙状态
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    BleLog.e("蓝牙 打开了");

                    BleManager.bleManager.scanDevices(periodScanCallback);
                }
            }

        }
    };

    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        @Override
        public void scanTimeout() {

        }

        // Reconnects when a scanned address equals the saved mac, read again at each find; with no
        // saved mac no device is connected.
        @Override
        public void onFind(BleDevice bleDevice) {
            mac = SPUtil.getStringValue("device_mac", null);

            if (mac != null && bleDevice.getAddress().equals(mac)) {
                BleLog.e("找到这个设备了重连");
                tv_connected.setText(getString(R.string.connecting));
                BleManager.bleManager.connect(mac);


            }
        }
    };
    //注册蓝牙广播
    private void registerbluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    //移除蓝牙广播
    private void unregisterbluetoothReceiver() {
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
    }
    private boolean isPlaying=false;
    /**
     * Runs the alarm on a worker thread so the ten-second wait does not block the screen; while
     * one plays, isPlaying makes further calls do nothing.
     */
    private void PlayMusic() {
 //启动防丢失报警
        if (!isPlaying){
            isPlaying=true;

            new Thread(){
                @Override
                public void run() {
                    startAlarm(10*1000);

                }
            }.start();
        }


    }

    /**
     * Plays the default ringtone once without looping, sleeping on the calling thread for millis.
     * It stops the player if it is still playing and releases it in every case, including a failed
     * prepare, then clears isPlaying.
     */
    private void startAlarm(int millis) {
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            BleLog.e("stop");
        }
        mMediaPlayer.release();
        isPlaying=false;

    }
    /**
     * Sends a press and a release of the same media key with one timestamp, so the active media
     * player reacts as to a single button press.
     */
    private void controlMusic(int keyCode) {
        final long eventTime = SystemClock.uptimeMillis();

        final KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
        dispatchMediaKeyToAudioService(downEvent);

        final KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKeyToAudioService(upEvent);
    }
    /**
     * Sends the key event through AudioManager; a missing service skips it, and any exception is
     * printed and ignored.
     */
    private void dispatchMediaKeyToAudioService(KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.dispatchMediaKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

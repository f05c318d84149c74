/*
 * Manages finding and pairing a band. When the view is created it starts a BLE scan whose results
 * fill a list shown in a RecyclerView; a swipe clears the list and rescans. Tapping a result
 * stores its name and MAC in SPUtil and connects. Connection events arriving on the default
 * EventBus read those stored values back to update the header row. The header's search icon sends
 * a find command to the connected band, and the disconnect icon clears the stored device and
 * disconnects. The EventBus registration is made in onCreateView and released in onDestroy.
 */
package com.evvivo.goband.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseFragment;
import com.evvivo.goband.ui.adapter.DeviceAdapter;
import com.vise.baseble.BleManager;
import com.vise.baseble.callback.PeriodScanCallback;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.model.BleDevice;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_device_mac)
    TextView tv_device_mac;
    /**
     * The header row with the stored name and MAC. setTextDeviceName only ever makes it visible;
     * only the disconnect button hides it.
     */
    @BindView(R.id.linear_device)//断开设备时，隐藏的部分
            LinearLayout linear_device;
    private AnimationDrawable animationDrawable;
    /**
     * The list shared with the adapter, ordered by signal strength.
     */
    private List<BleDevice> mDeviceList = new ArrayList<>();//搜索到的设备列表
    /**
     * Addresses already added to mDeviceList, used to skip repeats. A device removed from
     * mDeviceList on connect stays in here, so it is not listed again until a refresh clears both
     * lists.
     */
    private List<String> mDevices = new ArrayList<>();
    @BindView(R.id.search_band)
    AppCompatImageView search_band;//匹配设备图片按钮
    @BindView(R.id.band_disconnected)
    AppCompatImageView band_disconnected;//断开连接设备
    /**
     * True when a find command may be sent. It is false for the five seconds the search animation
     * runs, so repeated taps in that window are ignored.
     */
    private boolean isSearch = true;
    private DeviceAdapter adapter;

    /**
     * 扫描设备
     */
    private PeriodScanCallback periodScanCallback = new PeriodScanCallback() {
        @Override
        public void scanTimeout() {
        }

        // Devices that report no name are dropped. A result that arrives after the fragment is
        // detached from its activity is also ignored.
        @Override
        public void onFind(final BleDevice bleDevice) {
            if (getActivity() != null) {
                String name = bleDevice.getName();
                if (name != null) {
                    // The lists are added to, sorted and redrawn on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Deduplication is by address. A device reported again with a
                            // different signal strength keeps its first entry and its old
                            // position.
                            if (!mDevices.contains(bleDevice.getAddress())) {
                                mDevices.add(bleDevice.getAddress());
                                mDeviceList.add(bleDevice);
                                // The comparator puts the stronger signal first. For RSSI values
                                // -70 and -40, compare returns Integer.compare(-40, -70) > 0, so
                                // the -40 device is listed first.
                                Collections.sort(mDeviceList, new Comparator<BleDevice>() {
                                    @Override
                                    public int compare(BleDevice bleDevice, BleDevice t1) {
                                        return Integer.compare(t1.getRssi(), bleDevice.getRssi());
                                    }
                                });
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With Bluetooth off, the adapter is not set up and no scan starts; instead, enabling is
        // requested with request code 1. Any earlier scan is stopped first so that only this
        // callback receives results.
        if (BleUtil.isBleEnable(getActivity())) {
            setupRecyclerView(rv);
            BleManager.bleManager.stopScan();
            BleManager.bleManager.scanDevices(periodScanCallback);
        } else {
            BleUtil.enableBluetooth(getActivity(), 1);
        }

        setTextDeviceName();
        //判断gps服务是否打开
        if (Build.VERSION.SDK_INT >= 23) {
            if (!isLocServiceEnable(getActivity())) {
                new MaterialDialog.Builder(getActivity())
                        .content(R.string.location_service)
                        .titleColor(getActivity().getResources().getColor(R.color.black))
                        .contentColor(getActivity().getResources().getColor(R.color.black))
                        .positiveColor(getActivity().getResources().getColor(R.color.deep_blue))
                        .neutralColor(getActivity().getResources().getColor(R.color.deep_blue))
                        .positiveText(R.string.ok)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // onAny fires for every button. Only the first DialogAction, the
                                // positive button and the only one given text, opens the settings.
                                if (which.ordinal() == 0) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }
                        })
                        .show();
            }
        }
        return view;
    }

    /**
     * 检测GPS、位置是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // Returns true if either the GPS or the network location provider is enabled.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;

    }


    @Override
    @OnClick({R.id.search_band, R.id.band_disconnected})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_band://搜索设备
                // Nothing happens while no band is connected, which matches the disabled icon set
                // in setTextDeviceName.
                if (BleManager.bleManager.isConnDevice()) {
                    if (isSearch) {
                        isSearch = false;
                        BleManager.bleManager.findBle();//发送查找设备命令
                        search_band.setImageResource(R.drawable.search_anim);
                        animationDrawable = (AnimationDrawable) search_band.getDrawable();
                        animationDrawable.start();
                        // After 5000 ms the static image is restored and search is allowed again.
                        // animationDrawable is read here, so a second animation must not replace
                        // it before this runs, which the isSearch guard ensures.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animationDrawable.stop();
                                search_band.setImageResource(R.drawable.searchband);
                                isSearch = true;
                            }
                        }, 5000);
                    }
                }
                break;
            case R.id.band_disconnected:
                linear_device.setVisibility(View.INVISIBLE);
                // The stored device is cleared before disconnecting, so the STATE_DISCONNECTED
                // handler finds no name or MAC to show.
                SPUtil.setStringValue("device_name", null);
                SPUtil.setStringValue("device_mac", null);
                BleManager.bleManager.disconnect();
                break;
            default:
                break;
        }
    }

    /**
     * The header is refreshed from the stored values, not from the live connection. This is why
     * callers store or clear the name and MAC before calling it.
     */
    private void setTextDeviceName() {
        String name = SPUtil.getStringValue("device_name", null);
        String mac = SPUtil.getStringValue("device_mac", null);
        if (name != null) {
            tv_device_name.setText(name);
            linear_device.setVisibility(View.VISIBLE);
        }
        if (mac != null) {
            tv_device_mac.setText(mac);
            linear_device.setVisibility(View.VISIBLE);
        }
        if (BleManager.bleManager.isConnDevice()) {
            // The search icon looks enabled only while a band is connected.
            search_band.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.searchband));
        } else {
            search_band.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.searchband_disable));
        }
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter holds mDeviceList itself, so changes to that list show up after
        // notifyDataSetChanged.
        adapter = new DeviceAdapter(getActivity(), mDeviceList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refresh.setColorSchemeColors(0xffff0000, 0xffff0000);
        refresh.setSize(SwipeRefreshLayout.DEFAULT);
        refresh.setOnRefreshListener(this);
        refresh.setDistanceToTriggerSync(150);
        //修正提示显示的位置
        refresh.setProgressViewEndTarget(false, 100);
    }


    /**
     * Both lists are cleared and the scan restarted. The spinner is hidden after a fixed 10000 ms,
     * whatever the scan finds.
     */
    @Override
    public void onRefresh() {
        if (BleUtil.isBleEnable(getActivity())) {
            BleManager.bleManager.stopScan();
            mDevices.clear();
            mDeviceList.clear();
            adapter.notifyDataSetChanged();
            BleManager.bleManager.scanDevices(periodScanCallback);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh.setRefreshing(false);
                }
            }, 10000);
        } else {
            // With Bluetooth off, the spinner is dismissed at once and enabling is requested
            // instead.
            refresh.setRefreshing(false);
            BleUtil.enableBluetooth(getActivity(), 1);
        }

    }

    @Override
    public void onItemChildClick(View view, BleDevice data) {
        // Only one band may be connected. The name and MAC are stored before connect so that the
        // STATE_CONNECTED handler can find the device by its stored MAC.
        if (!BleManager.bleManager.isConnDevice()) {
            SPUtil.setStringValue("device_name", data.getName());
            SPUtil.setStringValue("device_mac", data.getAddress());
            setTextDeviceName();
            //连接手环
            BleManager.bleManager.connect(data.getAddress());
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.please_disconnect), Toast.LENGTH_SHORT).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConnect(BaseEvent event) {
        BaseEvent.EventType eventType = event.getEventType();
        if (eventType == BaseEvent.EventType.STATE_CONNECTED) {
            BleLog.e("STATE_CONNECTED");
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.connected_prompt), Toast.LENGTH_SHORT).show();
            setTextDeviceName();
            // The newly connected device is removed from the scan list by matching the stored MAC;
            // the loop stops at the first match. For example, with stored MAC "AA" and a list of
            // addresses ["BB", "AA"], index 1 is removed.
            for (int i = 0; i < mDeviceList.size(); i++) {
                if (SPUtil.getStringValue("device_mac", null).equals(mDeviceList.get(i).getAddress())) {
                    mDeviceList.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // After a disconnect the header still shows a stored device unless it was cleared first,
        // as the disconnect button does.
        if (eventType == BaseEvent.EventType.STATE_DISCONNECTED) {
            BleLog.e("STATE_DISCONNECTED");
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.disconnected_prompt), Toast.LENGTH_SHORT).show();
            setTextDeviceName();
        }
        if (eventType == BaseEvent.EventType.STATE_CONNECT_FAILURE) {
        }
        // On this event the stored device is forgotten and the link is dropped, so the next tap on
        // a result can connect again.
        if (eventType == BaseEvent.EventType.STATE_CONNECT_CLEAR) {
            BleLog.e("STATE_CONNECT_CLEAR");
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.connection_timed_out), Toast.LENGTH_SHORT).show();
            SPUtil.setStringValue("device_name", null);
            SPUtil.setStringValue("device_mac", null);
            BleManager.bleManager.disconnect();
        }
    }


    /**
     * 页面销毁后，调用OnDestroy方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may be gone by now, so the handlers above must not run after this point;
        // unregistering here ensures they do not.
        EventBus.getDefault().unregister(this);
    }
}

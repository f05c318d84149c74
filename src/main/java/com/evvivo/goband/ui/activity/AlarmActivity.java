/*
 * Shows the band's alarms in a list, loads them from the band, and lets the user add, edit, switch
 * and delete them. After the views are set up, a delayed request asks the band for alarm ids 0 to
 * 7. Each reply reaches getByte through EventBus as a byte array and is parsed into an Alarm and
 * appended unless it is skipped. Adding and editing go through AlarmSetActivity with request code
 * 0 or 1, and the result is merged back in onActivityResult. Toggling and removing send the
 * changed alarm to the band at once, but only while a device is connected.
 */
package com.evvivo.goband.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.callback.ItemTouchHelperCallback;
import com.evvivo.goband.model.Alarmid;
import com.evvivo.goband.ui.adapter.AlarmAdapter;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.BleManager;
import com.vise.baseble.model.Alarm;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmActivity extends BaseActivity implements AlarmAdapter.MyItemClickListener {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    /**
     * Public and static, so the same list outlives any single activity instance. onClick caps it
     * at 8 entries, matching ids 0 to 7.
     */
    public static ArrayList<Alarm> alarms = new ArrayList<Alarm>();
    private AlarmAdapter mAdapter;
    /**
     * Counts every alarm reply, including skipped ones, and is only logged.
     */
    private int index;
    /**
     * initParams appends "0" to "7" after its delay, so each run adds eight ids to the list sent
     * to getAlarm.
     */
    private List<String> ids = new ArrayList<>();//存储设备ID 0-7
    private Alarm alarm;//闹钟
    /**
     * The row chosen in onItemClick, used when the edit result comes back with request code 1.
     */
    private int possition;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // This registration is paired with the unregister in onDestroy; getByte receives replies
        // only between the two calls.
        EventBus.getDefault().register(mContext);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
    }

    /**
     * Returns the lowest id from 0 to 7 that no alarm in alarms uses. For example, with ids 0, 1
     * and 3 in use it returns 2. With no alarms the loop breaks at once and the result is 0, and
     * if every id is taken it also falls back to 0.
     */
    private int setAddAlarmid() {
        List<String> Alarmids = new ArrayList<>();//已有的闹钟ID
        List<String> ids = new ArrayList<>();
        List<Integer> intAlarmids = new ArrayList<>();
        for (int i = 0; i < alarms.size(); i++) {//获得已有的闹钟ID
            Alarmids.add(String.valueOf(alarms.get(i).getAlarmId()));
        }
        for (int i = 0; i < 8; i++) {
            ids.add(i + "");
        }
        for (String id : ids) {//遍历ids
            if (Alarmids.size() == 0) {
                break;
            }
            boolean flag = false;
            for (String ids2 : Alarmids) {//遍历Alarmids
                if (id.equals(ids2)) {//如果存在相同的
                    flag = true;//修改flag为true
                    break;//跳出循环
                }
            }
            if (!flag) {//如果比较完后，ids中的id在Alarmids中不存在
                intAlarmids.add(Integer.parseInt(id));
                System.out.println(id);
            }
        }
        return intAlarmids.size() > 0 ? intAlarmids.get(0) : 0;
    }

    @Override
    @OnClick({R.id.linear_add_alarm})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_add_alarm://添加闹钟
                if (alarms.size() < 8) {
                    // The free id is posted as a sticky event, which stays available to
                    // subscribers that register later, before AlarmSetActivity is started. Request
                    // code 0 marks the result as an addition.
                    Alarmid alarmid = new Alarmid(setAddAlarmid());
                    EventBus.getDefault().postSticky(alarmid);
                    startActivityForResult(new Intent(mContext, AlarmSetActivity.class), 0);
                } else {
                    Toast.makeText(mContext, R.string.activity_alarm_num, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.alarm);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
    }

    @Override
    public void initParams() {
        // Clearing first stops a reopened screen from showing alarms left in the static list by an
        // earlier instance.
        alarms.clear();
        mAdapter = new AlarmAdapter(mContext, alarms);
        rlv.setLayoutManager(new LinearLayoutManager(mContext));
        rlv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Touch gestures on rows are handled by ItemTouchHelperCallback wrapping the adapter.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rlv);
        // Waits 500 ms on the main thread before asking the band for alarms 0 to 7; the replies
        // then arrive one by one in getByte.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 8; i++) {
                    ids.add(i + "");
                }
                BleManager.bleManager.getAlarm(ids);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 appends the returned "alarmSet" alarm. Request 1 copies only the name, time
        // and repeat into the row chosen in onItemClick and leaves that row's other fields as they
        // were. A missing intent or missing extras leave the list unchanged.
        if (requestCode == 0) {//添加闹钟
            if (data != null) {
                Bundle b = data.getExtras(); //data为AlarmSetActivity回传的Intent
                if (b != null) {
                    alarm = b.getParcelable("alarmSet");
                    alarms.add(alarm);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1) {//修改闹钟
            if (data != null) {
                Bundle b = data.getExtras(); //data为AlarmSetActivity回传的Intent
                if (b != null) {
                    alarm = b.getParcelable("alarmSet");
                    alarms.get(possition).setName(alarm.getName());
                    alarms.get(possition).setTime(alarm.getTime());
                    alarms.get(possition).setRepeat(alarm.getRepeat());
                    mAdapter.notifyItemChanged(possition);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] data) {//[2, 18, 0, 0, 1, 0, 0, 12, 41, 0, 0, 0, 0, 0]
        // Only frames that start with 0x02 0x12 are handled. A reply whose bytes 4, 5 and 6 are
        // all zero is skipped. So is one whose byte 3 equals 2, the same number onRemove passes to
        // setState.
        if (data[0] == 0x02) {
            switch (data[1]) {
                case 0x12://闹钟
                    index++;
                    BleLog.e(index + "");
                    if (data[4] == 0x0 && data[5] == 0x0 && data[6] == 0x0) {
                        return;
                    }
                    if (data[3] != (byte) 0x002) {
                        // The hex digits of byte 4 give the hour without padding, and those of
                        // byte 5 give the minute padded to two digits. Byte 6 becomes an
                        // eight-character bit string. In the sample frame, bytes 4 to 6 are 1, 0
                        // and 0, so time is "1:00" and repeat is "00000000"; a repeat byte of 0x41
                        // gives "1000001", padded to "01000001".
                        String strdata = HexUtil.bytesToHexString(data);
                        int minute = HexUtil.hexStringToAlgorism(strdata.substring(10, 12));
                        String s_minute = String.valueOf(minute);
                        if (s_minute.length() == 1) {
                            s_minute = "0" + s_minute;
                        }
                        String time = HexUtil.hexStringToAlgorism(strdata.substring(8, 10)) + ":" + s_minute;
                        int repeat = HexUtil.hexStringToAlgorism(strdata.substring(12, 14));
                        String s_repeat = Integer.toBinaryString(repeat);
                        int notEnoughLength = 8 - s_repeat.length();
                        String temp = "";
                        for (int i = 0; i < notEnoughLength; i++) {
                            temp = temp + "0";
                        }
                        s_repeat = temp + s_repeat;
                        Alarm alarm = new Alarm(data[2], "", time, s_repeat, data[3]);
                        alarms.add(alarm);
                        mAdapter.setDatas(alarms);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Stores the tapped row so that the request-code-1 result can update it in place.
        possition = pos;
        Intent intent = new Intent(mContext, AlarmSetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("alarm", alarms.get(pos));
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSthClick(View view, int pos) {
        alarm = alarms.get(pos);
        SwitchCompat switchCompat = (SwitchCompat) view;
        // With no device connected, a toast is shown and the switch is flipped back, so the row
        // keeps its previous look. Otherwise state 1 or 0 follows the switch and the alarm is sent
        // to the band.
        if (isConnDevice()) {
            if (switchCompat.isChecked()) {
                alarm.setState(1);
            } else {
                alarm.setState(0);
            }
            BleManager.bleManager.setAlarm(alarm);
        } else {
            switchCompat.setChecked(!switchCompat.isChecked());
        }
    }

    /**
     * 删除
     */
    @Override
    public void onRemove(int pos) {
        // Marks the alarm with state 2, sends it and drops its row, but only while connected;
        // otherwise the swiped row comes back.
        if (isConnDevice()) {
            alarm = alarms.remove(pos);
            alarm.setState(2);
            BleManager.bleManager.setAlarm(alarm);
            mAdapter.notifyItemRemoved(pos);
        } else {
            mAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * 设备未连接提示
     */
    private boolean isConnDevice() {
        // Shows a toast as a side effect when no device is connected, so callers need not warn the
        // user themselves.
        boolean isConn = false;
        if (BleManager.bleManager.isConnDevice()) {
            isConn = true;
        } else {
            Toast.makeText(mContext, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        }
        return isConn;
    }

    /**
     * Gives each row an offset only on the last of the four sides that Y_DividerItemDecoration
     * asks about.
     */
    class DividerItemDecoration extends Y_DividerItemDecoration {

        public DividerItemDecoration(Context context, float lineWidthDp, @ColorInt int colorRGB) {
            super(context, lineWidthDp, colorRGB);
        }

        @Override
        public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
            return new boolean[]{false, false, false, true};
        }
    }

    /**
     * Builds a new dialog on each call that cannot be cancelled and has a maximum of 100, and
     * stores it in progressDialog in place of any earlier one.
     */
    private void showProgressDialog(String title, String Message, int style) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(Message);
        progressDialog.setProgressStyle(style);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}

/*
 * On open, the screen asks the band for its do-not-disturb settings and fills the switch and both
 * time labels from the reply frame that arrives over EventBus. Tapping a time row opens
 * WheeIViewActivity, and its result overwrites the matching label. Save checks that both labels
 * are filled and the band is connected, then splits each "HH:mm" label and sends on/off plus four
 * numbers. The band's acknowledge frame then closes the screen, and the EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.BleManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads and writes the band's do-not-disturb window: on/off, start and end time.
 */
public class DoNotDisturbActivity extends BaseActivity {

    private CommonTopBar mCommonTopBar;
    private SwitchCompat switch_dnd;
    private TextView tvStart;
    private TextView tvEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_not_disturb);
        // Registered before getDoNotDisturb() is sent so the reply reaches onEvent.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
        // The reply is not returned here; it arrives later as a frame that onEvent uses to fill
        // the switch and both labels.
        BleManager.bleManager.getDoNotDisturb();
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar = findViewById(R.id.common_top_bar);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.do_not_disturb);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        // Save leaves the screen open; only the band's 03 29 acknowledge in onEvent closes it.
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = tvStart.getText().toString();
                String end = tvEnd.getText().toString();
                // An empty label means neither the band's reply nor the picker has filled that
                // time yet.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    Toast.makeText(mContext, R.string.activity_alarm_set_time, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!BleManager.bleManager.isConnDevice()) {
                    Toast.makeText(mContext, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both times are "HH:mm", as onEvent and onActivityResult write them.
                String[] s = start.split(":");
                String[] e = end.split(":");
                // Example: switch on, start "22:30", end "07:05" sends 1, 22, 30, 7, 5.
                BleManager.bleManager.setDoNotDisturb(switch_dnd.isChecked() ? 1 : 0,
                        Integer.parseInt(s[0]), Integer.parseInt(s[1]),
                        Integer.parseInt(e[0]), Integer.parseInt(e[1]));
            }
        });
    }

    @Override
    public void initParams() {
        switch_dnd = findViewById(R.id.switch_dnd);
        tvStart = findViewById(R.id.tv_dnd_start);
        tvEnd = findViewById(R.id.tv_dnd_end);
        findViewById(R.id.relat_dnd_start).setOnClickListener(this);
        findViewById(R.id.relat_dnd_end).setOnClickListener(this);
    }

    /**
     * Both time rows open the picker with request code 0; the "TimeType" extra it returns tells
     * them apart.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Any other view returns before the picker opens, so it starts nothing.
        switch (view.getId()) {
            case R.id.relat_dnd_start:
                bundle.putString("TimeType", "start");
                break;
            case R.id.relat_dnd_end:
                bundle.putString("TimeType", "end");
                break;
            default:
                return;
        }
        Intent intent = new Intent(DoNotDisturbActivity.this, WheeIViewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, frames that arrive once the screen is closed no longer reach onEvent or its
        // views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A frame starting 2, 24 (02 18) carries the window: byte 2 on/off, then start hour, start
     * minute, end hour and end minute. A frame starting 3, 41 (03 29) acknowledges the save and
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(byte[] data) {
        // Example: the frame 02 18 01 16 1E 07 05 turns the switch on and shows start 22:30 and
        // end 07:05.
        if (data[0] == 2 && data[1] == 24) {
            switch_dnd.setChecked(data[2] != 0);
            tvStart.setText(time(data[3], data[4]));
            tvEnd.setText(time(data[5], data[6]));
        }
        // The two checks are independent, and a frame matching neither one is ignored.
        if (data[0] == 3 && data[1] == 41) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns result code 0 with its extras; a cancelled picker returns no data.
        if (requestCode == 0 && data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            // Bundle.getInt gives 0 for a missing key, so a result without h or min shows "00" for
            // it.
            String s = time(bundle.getInt("h"), bundle.getInt("min"));
            // Any TimeType other than "start", including a missing one, updates the end label.
            if ("start".equals(bundle.getString("TimeType"))) {
                tvStart.setText(s);
            } else {
                tvEnd.setText(s);
            }
        }
    }

    /**
     * "HH:mm", both zero-padded.
     */
    private String time(int h, int min) {
        // Example: time(7, 5) gives "07:05" and time(22, 30) gives "22:30".
        return (h < 10 ? "0" : "") + h + ":" + (min < 10 ? "0" : "") + min;
    }
}

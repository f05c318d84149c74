/*
 * Drives a heart rate measurement screen. The start button asks the connected band to start or
 * stop measuring, and byte-array packets on the default EventBus update the reading and the
 * button. isMeasuring is true while idle and is passed straight to getHeartRate, so one button
 * both starts and stops a measurement. The on-screen state changes only when the band replies. A
 * disconnect event resets the screen to idle, and view teardown stops a running measurement.
 */
package com.evvivo.goband.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseFragment;
import com.evvivo.goband.ui.activity.HeartRecordActivity;
import com.evvivo.goband.ui.widget.HeartRoundProgressView;
import com.evvivo.goband.ui.widget.RoundButton;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.BleManager;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartRateFragment extends BaseFragment {

    @BindView(R.id.RoundProgressView)
    HeartRoundProgressView mRoundProgressView;
    @BindView(R.id.btn_start)
    RoundButton btn_start;

    /**
     * True means idle. It becomes false on the first reply with mode byte 1, and true again on any
     * other mode byte or a disconnect event.
     */
    private boolean isMeasuring = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heart_rate, container, false);
        BleLog.e("heart");
        ButterKnife.bind(this, view);
        // Registration is guarded because the delayed unregister in onDestroyView may not have run
        // yet when a new view is created, and EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    @OnClick({R.id.btn_start, R.id.RoundProgressView})
    public void onClick(View v) {
        super.onClick(v);
        //开始测量
        if (v.getId() == R.id.btn_start) {
            if (Util.isConnDevice(mContext)) {
                BleManager.bleManager.getHeartRate(isMeasuring);
            }
        }
        if (v.getId() == R.id.RoundProgressView) {
            startActivity(new Intent(getActivity(), HeartRecordActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] bytes) {
        // Only packets with byte 0 equal to 2 and byte 1 equal to 9 are handled. Byte 2 is then
        // read without a length check.
        if (bytes[0] == 2) {//心率返回 要判断2，和9
            if (bytes[1] == 9) {
                if (bytes[2] == 1) {//处在测量模式
                    // Only the first mode-1 packet starts the animations and switches the button
                    // to stop. Later ones skip this block because isMeasuring is already false.
                    if (isMeasuring) {//开始测量按钮
                        mRoundProgressView.startHeartAnim();
                        mRoundProgressView.startAnim();
                        btn_start.setText(R.string.stop);
                        isMeasuring = false;
                    }
                    // The reading is hex characters 6–8, converted by hexStringToAlgorism. Unlike
                    // the blood pressure screen, it is shown only while the mode byte is 1.
                    String heartRate = HexUtil.bytesToHexString(bytes).substring(6, 8);
                    mRoundProgressView.setData1(HexUtil.hexStringToAlgorism(heartRate)+"");
                } else {
                    // Any mode byte other than 1 returns the screen to idle, so the next press
                    // sends a start again.
                    mRoundProgressView.stopAnim();
                    btn_start.setText(R.string.start);
                    isMeasuring = true;
                }

            }
        }
    }

    //设备连接收发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleConnect(BaseEvent event) {
        BaseEvent.EventType eventType = event.getEventType();
        // A dropped link cannot send a closing packet, so the screen is reset to idle here.
        if (eventType == BaseEvent.EventType.STATE_DISCONNECTED) {
            mRoundProgressView.stopAnim();
            btn_start.setText(R.string.start);
            isMeasuring = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BleLog.e("HeartFragment onDestroy");
        // If a measurement is running, the band is told to stop, so it does not keep measuring
        // after the screen is gone.
        if (BleManager.bleManager.isConnDevice()) {
            if (!isMeasuring) {
                BleManager.bleManager.getHeartRate(false);
                mRoundProgressView.stopAnim();
            }
        }
        // Unregistering waits one second and is skipped if a new view exists by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A view created again meanwhile keeps the fragment registered.
                if (getView() == null) {
                    EventBus.getDefault().unregister(HeartRateFragment.this);
                }
            }
        }, 1000);
    }
}

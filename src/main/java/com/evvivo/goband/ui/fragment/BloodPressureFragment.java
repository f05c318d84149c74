/*
 * Drives a blood pressure measurement screen. The start button asks the connected band to start or
 * stop measuring, and byte-array packets arriving on the default EventBus update the reading and
 * the button. isMeasuring is the shared state: it is true while idle and is what gets passed to
 * getBlood, so a press while idle sends true and a press during a measurement sends false. The
 * label and animation change only when the band's reply arrives, not on the press itself. A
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
import com.evvivo.goband.ui.activity.BloodRecordActivity;
import com.evvivo.goband.ui.widget.BloodRoundProgressView;
import com.evvivo.goband.ui.widget.RoundButton;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.BleManager;
import com.vise.baseble.model.BaseEvent;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodPressureFragment extends BaseFragment {

    @BindView(R.id.RoundProgressView)
    BloodRoundProgressView mRoundProgressView;
    @BindView(R.id.btn_start)
    RoundButton btn_start;
    /**
     * True means idle. A reply with mode byte 1 sets it to false, and any other mode byte or a
     * disconnect event sets it back to true.
     */
    private boolean isMeasuring = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood, container, false);
        ButterKnife.bind(this, view);
        // The guard matters because a view recreated within the one-second unregister delay is
        // still registered, and EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    @OnClick({R.id.btn_start,R.id.RoundProgressView})
    public void onClick(View v) {
        super.onClick(v);
        //开始测量
        if (v.getId() == R.id.btn_start) {
            if (Util.isConnDevice(mContext)) {
                BleManager.bleManager.getBlood(isMeasuring);
            }
        }
        if (v.getId() == R.id.RoundProgressView) {
            startActivity(new Intent(getActivity(), BloodRecordActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] bytes) {
        // Only packets with byte 0 equal to 2 and byte 1 equal to 16 are handled. Byte 2 and the
        // hex characters up to index 10 are read without a length check, so a matching packet must
        // be long enough to hold them.
        if (bytes[0] == 2) {//血压返回 要判断2，和16
            if (bytes[1] == 16) {
                // The two readings are hex characters 6–8 and 8–10, each converted by
                // hexStringToAlgorism and shown as "first/second". This runs for every matching
                // packet, whatever the mode byte.
                String bloodD = HexUtil.bytesToHexString(bytes).substring(6, 8);
                String bloodS = HexUtil.bytesToHexString(bytes).substring(8, 10);
                mRoundProgressView.setData1(HexUtil.hexStringToAlgorism(bloodD)+"/"+HexUtil.hexStringToAlgorism(bloodS));
                // With mode byte 1, only the first packet starts the animations and switches the
                // button to stop, because isMeasuring is false after it. Later mode-1 packets only
                // update the numbers.
                if (bytes[2] == 1) {//处在测量模式
                    if (isMeasuring) {//开始测量按钮
                        mRoundProgressView.startHeartAnim();
                        mRoundProgressView.startAnim();
                        btn_start.setText(R.string.stop);
                        isMeasuring = false;
                    }
                } else {
                    // Any mode byte other than 1 ends the measurement on screen and lets the next
                    // press send a start again.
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
        // A lost connection cannot deliver a closing packet, so the screen is reset to idle here
        // instead.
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
        // A running measurement is stopped on the band when the view goes away, so it does not
        // keep measuring with nothing on screen.
        if (BleManager.bleManager.isConnDevice()) {
            if (!isMeasuring) {
                BleManager.bleManager.getBlood(false);
                mRoundProgressView.stopAnim();
            }
        }
        // Unregistering waits one second and happens only if no view exists by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A view created again meanwhile keeps the fragment registered.
                if (getView() == null) {
                    EventBus.getDefault().unregister(BloodPressureFragment.this);
                }
            }
        }, 1000);
    }
}

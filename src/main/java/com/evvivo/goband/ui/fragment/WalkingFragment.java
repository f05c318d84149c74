/*
 * Shows the step count as progress toward the goal stored under steps, which defaults to 10000.
 * The count is static, so it survives fragment recreation and is shown again in onResume. setByte
 * parses a new count from a raw packet and updates the view, and visibility changes post a sticky
 * Event(3) or Event(4) on EventBus.
 */
package com.evvivo.goband.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvivo.goband.R;
import com.evvivo.goband.model.Event;
import com.evvivo.goband.ui.widget.RoundProgressView;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class WalkingFragment extends Fragment{

    private int goal = 0;
    /**
     * Static and public, so the last count is shared by every instance.
     */
    public static int step = 0;
    @BindView(R.id.step_RoundProgressView)
    RoundProgressView step_RoundProgressView;
    private Timer timer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walking, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBus.getDefault().postSticky(new Event(3));
            BleLog.e("1111");
        } else {
            EventBus.getDefault().postSticky(new Event(4));
            BleLog.e("oooo");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The goal is read again on each resume, so a changed goal takes effect when the page
        // returns.
        goal = SPUtil.getIntValue("steps", 10000);
        step_RoundProgressView.setMax(goal);
        step_RoundProgressView.setProgress(step);
    }

    /**
     * data needs at least 5 bytes, since the hex string is read up to index 10.
     */
    public void setByte(byte[] data) {
        String s = HexUtil.bytesToHexString(data);
        // step count is little-endian in bytes 2..4
        String low = s.substring(4, 6);
        String mid = s.substring(6, 8);
        String high = s.substring(8, 10);
        // Reversing the three bytes puts the highest first; for example, bytes 10 27 00 give the
        // hex string 002710.
        String sum = high + mid + low;
        step = HexUtil.hexStringToAlgorism(sum);
        BleLog.e("step---" + step);
        step_RoundProgressView.setProgress(step);
    }
}

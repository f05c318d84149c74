/*
 * Shows running progress on a round progress view. The step goal comes from preferences, while
 * steps, minutes and calories arrive as a raw packet through setByte, which decodes them and
 * pushes them into the view. Decoded values live in static fields, so they outlast the view and
 * are reapplied on resume. Visibility changes are announced as sticky events, and tapping the view
 * opens RunningRecord.
 */
package com.evvivo.goband.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvivo.goband.R;
import com.evvivo.goband.model.Event;
import com.evvivo.goband.ui.activity.RunningRecord;
import com.evvivo.goband.ui.widget.RunningRoundProgressView;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

public class RunningFragment extends Fragment {
    @BindView(R.id.running_RoundProgressView)
    RunningRoundProgressView running_RoundProgressView;
    /**
     * Static so the last decoded count survives view re-creation; onResume reapplies it to the
     * progress view.
     */
    public static int step = 0;
    private int goal = 0;
    public static String time, kcal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_running, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sticky posts leave the most recent event held by EventBus, so a subscriber that
            // registers later still receives the current visible or hidden code.
            EventBus.getDefault().postSticky(new Event(3));
        } else {
            EventBus.getDefault().postSticky(new Event(4));
            BleLog.e("oooo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        goal = SPUtil.getIntValue("running", 10000);
        // Max is set before progress so the step count is drawn against the current goal, which
        // defaults to 10000 when none is saved.
        running_RoundProgressView.setMax(goal);
        running_RoundProgressView.setProgress(step);
    }


    @OnClick({R.id.running_RoundProgressView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.running_RoundProgressView:
                startActivity(new Intent(getActivity(), RunningRecord.class));
                break;
        }
    }


    // Values in the packet are little-endian: steps (3 bytes), time in minutes (2 bytes), kcal (2 bytes)
    public void setByte(byte[] bytes) {
        BleLog.e("runningFragment");
        String ss = HexUtil.bytesToHexString(bytes);
        String first, second, third, sum;
        // Each byte becomes two hex characters, so characters 4-10 are bytes 2-4; joining them
        // last-first turns the little-endian count into a readable hex number, e.g. bytes 10 27 00
        // give "002710", which is 10000 steps.
        first = ss.substring(4, 6);
        second = ss.substring(6, 8);
        third = ss.substring(8, 10);
        sum = third + second + first;
        step = HexUtil.hexStringToAlgorism(sum);
        BleLog.e("step---" + step);
        running_RoundProgressView.setProgress(step);
        first = ss.substring(10, 12);
        second = ss.substring(12, 14);
        sum = second + first;
        // Bytes 5-6 reversed the same way give minutes, split into hours and remainder: bytes 5A
        // 00 give "005A", 90 minutes, shown as 1h30min.
        time = (HexUtil.hexStringToAlgorism(sum)) / 60 + "h" + (HexUtil.hexStringToAlgorism(sum)) % 60 + "min";


        first = ss.substring(14, 16);
        second = ss.substring(16, 18);
        sum = second + first;
        // Bytes 7-8, reversed the same way, give the calorie count.
        kcal = HexUtil.hexStringToAlgorism(sum) + "Kcal";
        running_RoundProgressView.setKcal(kcal, time);
    }
}

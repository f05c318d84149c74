package com.evvivo.goband.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvivo.goband.R;
import com.evvivo.goband.ui.widget.SleepRoundView;
import com.evvivo.goband.utils.SleepUtils;
import com.vise.baseble.model.BraceletData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Shows last night's sleep on the 24-hour dial, read again from the stored history each time the
 * page is shown.
 */
public class SleepFragment extends Fragment {

    private SleepRoundView sleepRoundView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep, container, false);
        sleepRoundView = view.findViewById(R.id.sleep_round_view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the view exists; onResume draws it then.
        if (isVisibleToUser && sleepRoundView != null) {
            setSleepData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setSleepData();
    }

    /**
     * Turns the records from yesterday's sleep start to today's stop into dial samples. The total
     * counts light and deep records at 10 minutes each; null from SleepUtils draws an empty dial.
     */
    private void setSleepData() {
        DateTime dateTime = new DateTime();
        String preTime = dateTime.minusDays(1).toString("yyyyMMdd");
        String time = dateTime.toString("yyyyMMdd");
        ArrayList<BraceletData> daySleepData = SleepUtils.getDaySleepData(preTime, time);
        List<SleepRoundView.SleepData> sleepDataList = new ArrayList<>();
        int sleepTime = 0;
        if (daySleepData != null) {
            for (BraceletData braceletData : daySleepData) {
                // date is yyyyMMddHHmm
                String date = braceletData.getDate();
                int h = Integer.parseInt(date.substring(8, 10));
                int min = Integer.parseInt(date.substring(10, 12));
                // The dial counts midnight as hour 24, so 23:50, 24:00 .. 24:50, 01:00 join into
                // one run (time 2450 followed by 100).
                if (h == 0) {
                    h = 24;
                }
                int type = braceletData.getType();
                sleepDataList.add(new SleepRoundView.SleepData(h * 100 + min, h, min, type));
                if (type == 19 || type == 20) {
                    sleepTime += 10;
                }
            }
        }
        sleepRoundView.setSleepData(sleepDataList, sleepTime / 60 + "h " + sleepTime % 60 + "min");
    }
}

/*
 * Shows a fitness band's stored records for a chosen period as charts: steps, distance in metres,
 * sleep minutes and, when created with the heart flag, today's heart readings. Each resume resets
 * the day totals and calls initView. initView sizes the four sections, loads the date list used by
 * week mode, captures the current time and wires the day/week/month/year tabs to setStepData.
 * setStepData picks goals, header text and a date key (yyyyMMdd, yyyyMM or yyyy) with a bar count,
 * then passes them to setHvStepData for steps and distance and to setSvData for sleep. Both query
 * records per bucket for the saved device address, and setHeartData charts today only.
 */
package com.evvivo.goband.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseFragment;
import com.evvivo.goband.ui.widget.HeartChartView;
import com.evvivo.goband.ui.widget.RecordChartView;
import com.evvivo.goband.utils.SleepUtils;
import com.evvivo.goband.utils.Util;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.vise.baseble.db.DBTools;
import com.vise.baseble.model.BraceletData;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 用途：心率,步数,运动记录
 */
public class RecordFragment extends BaseFragment {


    @BindView(R.id.stl)
    SegmentTabLayout stl;
    @BindView(R.id.chartStep)
    RecordChartView chartStep;
    @BindView(R.id.chartDistance)
    RecordChartView chartDistance;
    @BindView(R.id.chartDeepSleep)
    RecordChartView chartDeepSleep;
    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.tv_m)
    TextView tv_m;
    @BindView(R.id.tv_sleep)
    TextView tv_sleep;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_time_distance)
    TextView tv_time_distance;
    @BindView(R.id.tv_time_sleep)
    TextView tv_time_sleep;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.linearStep)
    LinearLayout linearStep;
    @BindView(R.id.linearKm)
    LinearLayout linearKm;
    @BindView(R.id.linearSleep)
    LinearLayout linearSleep;
    @BindView(R.id.linearHeart)
    LinearLayout linearHeart;
    @BindView(R.id.heartChartView)
    HeartChartView heartChartView;
    @BindView(R.id.tv_time_heart)
    TextView tv_time_heart;
    /**
     * Running totals for today's steps, sleep minutes and metres. Only day mode adds to them, but
     * tv_step, tv_m and tv_sleep show them in every mode. They are reset on resume and when the
     * day tab is selected.
     */
    private int dayStep, daySleep, dayM;
    /**
     * The moment captured by initView; every date key and the month length are derived from it, so
     * it does not advance while the fragment stays resumed.
     */
    DateTime dateTime;
    /**
     * Filled by Util.computeDate; week mode reads indexes 0 to 6 and the first and last entries
     * for its header, so it must hold at least seven dates.
     */
    List<String> dayList = new ArrayList<>();
    private boolean isHeart;

    /**
     * The flag travels in the arguments bundle under "heart", which onResume reads back.
     */
    public static RecordFragment newInstance(boolean isHeart) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putBoolean("heart", isHeart);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dayStep = 0;
        dayM = 0;
        daySleep = 0;
        // getArguments() is only set when the fragment is built through newInstance; any other
        // construction leaves it null here.
        isHeart = getArguments().getBoolean("heart");
        BleLog.e("isHeart" + isHeart);
        // Runs again on every resume, so the tab data, listener and all charts are rebuilt and the
        // tab returns to day.
        initView();
    }

    private void initView() {
        if (isHeart) {
            linearHeart.setVisibility(View.VISIBLE);
        }
        setLinearLayoutHeight();
        dayList = Util.computeDate();
        dateTime = new DateTime();
        String[] mTitles = {mContext.getString(R.string.day), mContext.getString(R.string.week), mContext.getString(R.string.month), mContext.getString(R.string.year)};
        stl.setTabData(mTitles);
        stl.setCurrentTab(0);
        // Selecting a tab only recomputes step, distance and sleep; the heart chart is drawn once
        // in initView and just hidden or shown by setStepData.
        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                BleLog.e(" " + position);
                // Day mode accumulates into the totals, so they must start from zero or a second
                // selection of day would double them.
                if (position == 0) {
                    dayM = 0;
                    daySleep = 0;
                    dayStep = 0;
                }
                setStepData(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        setStepData(0);
        setHeartData();
    }

    /**
     * Gives each of the four sections about a quarter of the screen height, so the ScrollView
     * holds roughly four panels per screen.
     */
    private void setLinearLayoutHeight() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int height = dm.heightPixels;
        List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
        layoutList.add(linearStep);
        layoutList.add(linearKm);
        layoutList.add(linearSleep);
        layoutList.add(linearHeart);
        BleLog.e(scrollView.getHeight() + "");
        for (int i = 0; i < layoutList.size(); i++) {
            // The cast requires each section's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutList.get(i).getLayoutParams();
            // Dividing by 4.1 rather than 4 leaves a small margin; a 1920-pixel screen gives 1920
            // / 4.1 = 468.29, truncated to 468.
            layoutParams.height = (int) (height / 4.1f);
            layoutList.get(i).setLayoutParams(layoutParams);
        }
    }


    // setStepData  ,  setHvStepData  ,  setSvData
    //在设置步数的时候会包含当天的，运动量的数据
    private void setStepData(int position) {
        //获取到当天的日期
        String time = dateTime.toString("yyyyMMdd").substring(0, 8);
        // Tab positions are 0 day (24 hourly bars), 1 week (7 days from dayList), 2 month (one bar
        // per day of the current month) and 3 year (12 monthly bars).
        switch (position) {
            case 0: //0代表今天，按小时显示
            {
                chartStep.setGoal(2000);//步数的目标值
                chartDistance.setGoal(1000);//运动量的目标值，单位是m
                chartDeepSleep.setGoal(60);//睡眠的目标值，单位是分钟
                setHvStepData(time, 24);//设置步数的数据，今天和其他时间段的算法不一样
                // Two inserts turn yyyyMMdd into yyyy/MM/dd. The first insert puts a slash at
                // index 4, which shifts the day to start at index 7, where the second slash goes.
                tv_time.setText(getString(getString(time, "/", 4).toString(), "/", 7));
                tv_time_distance.setText(getString(getString(time, "/", 4).toString(), "/", 7));
                tv_time_sleep.setText(getString(getString(time, "/", 4).toString(), "/", 7));
                tv_time_heart.setText(getString(getString(time, "/", 4).toString(), "/", 7)); //这个方法是为了显示当天的时间
                // Passing 25 rather than 24 is what makes setSvData choose its noon-to-noon day
                // layout.
                setSvData(time, 25);//设置睡眠的数据
                if (isHeart) {
                    linearHeart.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 1: {
                isWeek = true;
                chartDeepSleep.setGoal(480);//8个小时
                // Step and distance goals come from preferences, defaulting to 10000 steps and 10
                // km, which is stored in km and charted as metres.
                chartStep.setGoal(SPUtil.getIntValue("steps", 10000));
                chartDistance.setGoal(1000 * SPUtil.getIntValue("km", 10));
                setHvStepData(time, 7);//这个方法是为了显示7天之内的数据
                setSvData(time, 7);
                // The header spans the first and last entries of dayList, each formatted as
                // yyyy/MM/dd.
                String timestart = getString(getString(dayList.get(0), "/", 4).toString(), "/", 7).toString() + "-" + getString(getString(dayList.get(dayList.size() - 1), "/", 4).toString(), "/", 7).toString();
                tv_time.setText(timestart);
                tv_time_distance.setText(timestart);
                tv_time_sleep.setText(timestart);
                // Only day mode keeps the heart section; the other periods hide it.
                linearHeart.setVisibility(View.GONE);

            }
            break;
            case 2: {
                chartDeepSleep.setGoal(480);//8个小时
                chartStep.setGoal(SPUtil.getIntValue("steps", 10000));
                chartDistance.setGoal(1000 * SPUtil.getIntValue("km", 10));
                // The first six characters of yyyyMMdd give yyyyMM; setHvStepData and setSvData
                // then append a two-digit day to build each date key.
                String yearMon = time.substring(0, 6);
                tv_time.setText(getString(yearMon, "/", 4).toString());
                tv_time_distance.setText(getString(yearMon, "/", 4).toString());
                tv_time_sleep.setText(getString(yearMon, "/", 4).toString());
                // The number of bars is the length of the current month, for example 28 to 31.
                int day = dateTime.dayOfMonth().getMaximumValue();
                setHvStepData(yearMon, day);
                setSvData(yearMon, day);
                linearHeart.setVisibility(View.GONE);
            }
            break;
            case 3: {
                // Year-mode goals are scaled to one month per bar. The step goal is the daily goal
                // times 30, and the sleep goal is 14400 minutes (240 * 60).
                chartDeepSleep.setGoal(240 * 60);
                chartStep.setGoal(SPUtil.getIntValue("steps", 10000) * 30);
                chartDistance.setGoal(1000 * SPUtil.getIntValue("km", 10) * 30);
                String year = time.substring(0, 4);
                tv_time.setText(year);
                tv_time_distance.setText(year);
                tv_time_sleep.setText(year);
                // Passing the four-character year makes setHvStepData append a month from 01 to
                // 12, so each query key is yyyyMM.
                setHvStepData(year, 12);
                setSvData(year, 12);
                linearHeart.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Set by the week tab; setSvData declares a local of the same name, so this field does not
     * steer it.
     */
    boolean isWeek;

    //设置步数的数据
    private void setHvStepData(String time, int len) {
        // Steps and metres are charted in parallel arrays, one slot per bucket; the number of
        // buckets picks the mode, with 24 meaning today by hour and 7 meaning the week.
        int[] value = new int[len];
        String[] xLabel = new String[len];
        int[] valueKm = new int[len];
        String[] xLabelKm = new String[len];
        //第0个小时的数据放到最后显示
        int first = 0;
        int firstKm = 0;
        // Keys append a two-digit suffix. Hours run from 00 to 23 for the day, and days or months
        // start at 01 for the other modes. Week mode ignores s and takes the date from dayList.
        for (int i = 0; i < len; i++) {
            String s;
            if (len == 24)
                s = time + ((i < 10) ? ("0" + i) : (i + ""));  //取出每个小时的数据，不足两位前面补0
            else
                s = time + ((i + 1 < 10) ? ("0" + (i + 1)) : (i + 1));//取出每一天的数据
            // The device address comes from preferences, defaulting to "uid", and records for that
            // key are summed by their step counts.
            ArrayList<BraceletData> braceletDatas = DBTools.dbTools.selectData(len == 7 ? dayList.get(i) : s, SPUtil.getStringValue("device_mac", "uid"));//传入日期和存储的设备地址
            int totalStep = 0;
            if (braceletDatas.size() > 0) {
                for (BraceletData braceletData : braceletDatas) {
                    totalStep = totalStep + braceletData.getStep();
                }
            }
            // In day mode hour 0 is moved to the end. Hour 1 goes to slot 0, hour 23 goes to slot
            // 22, and slot 23 is filled from the saved hour-0 value on the last pass. The bars
            // then run from hour 1 to hour 0 under labels 1 to 24.
            if (len == 24) {
                dayStep = dayStep + totalStep;
                dayM = dayM + getKm(totalStep);
                if (i == 0) {
                    first = totalStep;
                    firstKm = getKm(totalStep);
                } else {
                    value[i - 1] = totalStep;
                    valueKm[i - 1] = getKm(totalStep);
                }
                if (i == len - 1) {
                    value[i] = first;
                    valueKm[i] = firstKm;
                }
            } else {
                value[i] = totalStep;
                valueKm[i] = getKm(totalStep);
            }
            // Week labels are fixed from Mon. to Sun., whatever dates dayList holds. Other modes
            // number their buckets from 1.
            if (len == 7) {
                xLabel[0] = "Mon.";
                xLabel[1] = "Tue.";
                xLabel[2] = "Wed.";
                xLabel[3] = "Thu.";
                xLabel[4] = "Fri.";
                xLabel[5] = "Sat.";
                xLabel[6] = "Sun.";
                xLabelKm[0] = "Mon.";
                xLabelKm[1] = "Tue.";
                xLabelKm[2] = "Wed.";
                xLabelKm[3] = "Thu.";
                xLabelKm[4] = "Fri.";
                xLabelKm[5] = "Sat.";
                xLabelKm[6] = "Sun.";
            } else {
                xLabel[i] = (i + 1) + "";
                xLabelKm[i] = (i + 1) + "";
            }
        }
        for (int i = 0; i < value.length; i++) {
            BleLog.e(value[i] + "");
        }
        // dayStep and dayM only grow in day mode, so in other tabs these show the day totals from
        // the last day-mode pass.
        tv_step.setText(dayStep + "steps");
        tv_m.setText(dayM + "m");
        chartDistance.setxLabel(xLabelKm);
        chartDistance.setxValue(valueKm);
        chartDistance.fresh();
        chartStep.setxLabel(xLabel);
        chartStep.setxValue(value);
        chartStep.fresh();

    }

    /**
     * Returns metres rather than kilometres. It uses a per-step factor of 0.415 when the "metric"
     * preference is 0 and 0.413 otherwise, and a height defaulting to 170.
     */
    private int getKm(int totalstep) {
        float param = SPUtil.getIntValue("metric", 0) == 0 ? 0.415f : 0.413f;
        int stature = SPUtil.getIntValue("height", 170);
        // Height times factor gives a stride length that the division by 100 turns into metres.
        // For example, 170 * 0.415 * 1000 / 100 = 705.5, truncated to 705 m for 1000 steps.
        int m = (int) (stature * param * totalstep / 100);
        return m;
    }

    //设置睡眠的数据
    private void setSvData(String time, int len) {
        // Sleep is counted as 10 minutes for each record of type 20. Each bar pairs a previous
        // date with a date and passes both to SleepUtils.getDaySleepData.
        int[] value = new int[len];
        String[] xLabel = new String[len];
        // These are the day-mode labels, 25 points running from noon yesterday to noon today (12,
        // 13 through 23, then 0 through 12).
        String[] xHours = new String[25];

        xHours[0] = "12";
        xHours[1] = "13";
        xHours[2] = "14";
        xHours[3] = "15";
        xHours[4] = "16";
        xHours[5] = "17";
        xHours[6] = "18";
        xHours[7] = "19";
        xHours[8] = "20";
        xHours[9] = "21";
        xHours[10] = "22";
        xHours[11] = "23";
        xHours[12] = "0";
        xHours[13] = "1";
        xHours[14] = "2";
        xHours[15] = "3";
        xHours[16] = "4";
        xHours[17] = "5";
        xHours[18] = "6";
        xHours[19] = "7";
        xHours[20] = "8";
        xHours[21] = "9";
        xHours[22] = "10";
        xHours[23] = "11";
        xHours[24] = "12";

        boolean isYear = false;
        boolean isMonth = false;
        boolean isWeek = false;
        boolean isDay = false;
        // The mode is inferred from the key length and the bar count: 4 characters is year, 6 is
        // month, 8 with 7 bars is week, and 8 with 25 bars is day.
        if (time.length() == 4)
            isYear = true;
        if (time.length() == 6)
            isMonth = true;
        if (time.length() == 8) {
            if (len == 7) {
                isWeek = true;
            }
        }
        if (time.length() == 8) {
            if (len == 25)
                isDay = true;
        }
        String ym = time;
        if (isDay) {
            BleLog.e("1111");
            // Day mode fetches sleep between yesterday's and today's date, which covers the night
            // charted on the noon-to-noon axis.
            String preTime = dateTime.minusDays(1).toString("yyyyMMdd").substring(0, 8);
            String time1 = dateTime.toString("yyyyMMdd").substring(0, 8);
            ArrayList<BraceletData> daySleepData = SleepUtils.getDaySleepData(preTime, time1); //昨天到今天之间的睡眠数据
            BleLog.e("2222");
            if (daySleepData != null) {
                int size = daySleepData.size() - 1;
                for (int i = 0; i < xHours.length; i++) {
                    value[i] = 0;
                }
                for (int i = 0; i < size; i++) {
                    BraceletData braceletData = daySleepData.get(i);
                    String date = braceletData.getDate();
                    // The hour is read from characters 8 and 9 of the record's date, right after
                    // its yyyyMMdd part.
                    int h = Integer.parseInt(date.substring(8, 10));
                    if (braceletData.getType() == 20) {
                        daySleep = daySleep + 10;//类型为20的记录按10分钟计算
                        // Matching is by label text, so a record at hour 12 adds 10 minutes to
                        // both the first and the last slot, while daySleep counts it once.
                        for (int j = 0; j < xHours.length; j++) {
                            if (h == Integer.parseInt(xHours[j])) {
                                value[j] = value[j] + 10;
                            }
                        }
                    }
                }
            }
        }


        if (isYear) {
            for (int i = 0; i < len; i++) {
                int sum = 0;
                // Each month's day count comes from Util.getDaysByYearMonth with the zero-based
                // loop index.
                int daySum = Util.getDaysByYearMonth(Integer.parseInt(ym), i);
                for (int j = 0; j < daySum; j++) {
                    String times = ym + ((i + 1 < 10) ? ("0" + (i + 1)) : (i + 1)) + ((j + 1 < 10) ? ("0" + (j + 1)) : (j + 1));
                    String preTime;
                    // The previous date for day 1 comes from Util.getSpecifiedDayBefore, because
                    // it falls in the prior month. Later days simply reuse the same month with day
                    // j.
                    if (j == 0) {
                        preTime = Util.getSpecifiedDayBefore(ym + ((i + 1 < 10) ? ("0" + (i + 1)) : (i + 1)) + "01");
                    } else
                        preTime = ym + ((i + 1 < 10) ? ("0" + (i + 1)) : (i + 1)) + ((j < 10) ? ("0" + (j)) : (j));
                    BleLog.e("pretime:" + preTime + "times:" + times);
                    ArrayList<BraceletData> daySleepData = SleepUtils.getDaySleepData(preTime, times);
                    if (daySleepData != null) {
                        for (BraceletData braceletData : daySleepData) {
                            if (braceletData.getType() == 20) {
                                sum = sum + 10;//类型为20的记录按10分钟计算
                            }
                        }
                    }
                }
                value[i] = sum;
                xLabel[i] = String.valueOf(i + 1);
            }
        }

        if (!isYear && !isDay) {
            for (int i = 0; i < len; i++) {
                int sum = 0;
                String times = "";
                String preTime = "";
                // Week mode pairs each dayList entry with the one before it. For the first entry,
                // the previous date is computed. When an entry equals Util.getMineMonthDate(), the
                // previous date is replaced by Util.getLastMaxMonthDate().
                if (isWeek) {
                    if (i == 0) {
                        preTime = Util.getSpecifiedDayBefore(dayList.get(i));
                        times = dayList.get(i);
                    } else {
                        times = dayList.get(i);
                        preTime = dayList.get(i - 1);
                        if (TextUtils.equals(dayList.get(i), Util.getMineMonthDate())) {
                            preTime = Util.getLastMaxMonthDate();
                        }

                    }
                }

                // Month mode charts day i+1 paired with day i. Day 1 is paired with
                // Util.getLastMaxMonthDate().
                if (isMonth) {
                    times = ym + ((i + 1 < 10) ? ("0" + (i + 1)) : (i + 1));
                    if (i == 0) {
                        preTime = Util.getLastMaxMonthDate();
                    } else {
                        preTime = ym + ((i < 10) ? ("0" + (i)) : (i +""));
                    }

                }

                BleLog.e("pretime:" + preTime + "times:" + times);
                ArrayList<BraceletData> daySleepData = SleepUtils.getDaySleepData(preTime, times);
                if (daySleepData != null) {
                    for (BraceletData braceletData : daySleepData) {
                        if (braceletData.getType() == 20) {
                            sum = sum + 10;//类型为20的记录按10分钟计算
                        }
                    }
                }
                value[i] = sum;

                if (isWeek) {
                    xLabel[0] = "Mon.";
                    xLabel[1] = "Tue.";
                    xLabel[2] = "Wed.";
                    xLabel[3] = "Thu.";
                    xLabel[4] = "Fri.";
                    xLabel[5] = "Sat.";
                    xLabel[6] = "Sun.";
                } else {
                    xLabel[i] = (i + 1) + "";
                }

            }
        }
        // Minutes are split into hours and minutes, so 130 shows as 2h10min. Only day mode adds to
        // daySleep.
        tv_sleep.setText(daySleep / 60 + "h" + daySleep % 60 + "min");
        chartDeepSleep.setxValue(value);
        // Day mode uses the 25 hour labels; the other modes use the numbered or weekday labels
        // built above.
        if (isDay)
            chartDeepSleep.setxLabel(xHours);
        else
            chartDeepSleep.setxLabel(xLabel);
        chartDeepSleep.fresh();
    }

    /**
     * Charts today's heart readings for the saved device, reading four values from each stored
     * record.
     */
    private void setHeartData() {
        int maxHeart = 0;
        int minHeart = 0;
        int sum = 0;

        List<Integer> heart = new ArrayList<>();
        String time = dateTime.toString("yyyyMMdd").substring(0, 8);
        ArrayList<BraceletData> hearts = DBTools.dbTools.selectData(time, SPUtil.getStringValue("device_mac", "uid"));
        int size = hearts.size();
        // The chart has 576 slots, four per record for up to 144 records (24 * 6); records past
        // the 144th are not shown and slots without a record stay 0.
        int[] value = new int[24 * 24];
        String[] xLabel = new String[24 * 24];
        for (int i = 0; i < 24 * 6; i++) {
            value[4 * i] = 0;
            value[4 * i + 1] = 0;
            value[4 * i + 2] = 0;
            value[4 * i + 3] = 0;
            if (size > i) {
                value[4 * i] = hearts.get(i).getHeartValueOne();
                value[4 * i + 1] = hearts.get(i).getHeartValueTwo();
                value[4 * i + 2] = hearts.get(i).getHeartValueThree();
                value[4 * i + 3] = hearts.get(i).getHeartValue();
                // For each record, the first positive value among the four readings goes into the
                // heart list.
                if (value[4 * i] > 0) {
                    heart.add(value[4 * i]);
                } else if (value[4 * i + 1] > 0) {
                    heart.add(value[4 * i + 1]);
                } else if (value[4 * i + 2] > 0) {
                    heart.add(value[4 * i + 2]);
                } else if (value[4 * i + 3] > 0) {
                    heart.add(value[4 * i + 3]);
                }
            }
            // A label is set only where 4 * i is a multiple of 24, that is once every six records,
            // and it shows (4 * i) / 24. For example, i = 6 gives slot 24 labelled "1", and the
            // labels run from 0 to 23.
            xLabel[4 * i] = (4 * i) % 24 == 0 ? (((4 * i) / 24) + "") : "";
            xLabel[4 * i + 1] = "";
            xLabel[4 * i + 2] = "";
            xLabel[4 * i + 3] = "";
        }
        heartChartView.setxLabel(xLabel);
        heartChartView.setxValue(value);
        heartChartView.fresh();

        // Max and min are seeded from the first reading so the comparisons start from a real
        // value. With no readings all three stay 0.
        if (heart.size() > 0) {
            maxHeart = heart.get(0);
            minHeart = heart.get(0);
        }

        for (int i = 0; i < heart.size(); i++) {
            sum = sum + heart.get(i);
            if (heart.get(i) > maxHeart) {
                maxHeart = heart.get(i);
            }
            if (heart.get(i) < minHeart) {
                minHeart = heart.get(i);
            }
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Copies str and inserts del before index interval. The index must not exceed the string's
     * length, or StringBuilder.insert throws StringIndexOutOfBoundsException.
     */
    public static StringBuilder getString(String str, String del, int interval) {

        StringBuilder sb = new StringBuilder();

        sb.append(str);

        sb.insert(interval, del);

        return sb;

    }
}

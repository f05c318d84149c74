/*
 * Lets the user view and edit the band's long-sit reminder: a start and end time, an interval of
 * 30 to 180 minutes on the seek bar, and the weekdays it repeats. On creation it asks the device
 * for the current setting through BleManager, and the reply reaches the EventBus subscriber
 * getByte, which fills the three labels and the seek bar. The time and weekday rows open picker
 * screens, and onActivityResult writes their results into the labels. The confirm button reads the
 * labels back, turns the weekday text into a bit string and sends everything with setLongSit. The
 * labels are the only record of the setting, so every path reads or writes their text.
 */
package com.evvivo.goband.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.BleManager;
import com.vise.baseble.utils.BleLog;
import com.vise.baseble.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SedentaryActivity extends BaseActivity {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.tv_start_time)
    TextView tvStart;
    @BindView(R.id.tv_end_time)
    TextView tvEnd;
    @BindView(R.id.tv_repeat)
    TextView tvRepeat;
    @BindView(R.id.sedentary_seekbar)
    AppCompatSeekBar sedentary_seekbar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;

    /**
     * Day indices (0 = Monday to 6 = Sunday) copied from integerList by setWeekIntegrs; left as
     * they were when that list comes out empty.
     */
    private Integer[] integers = null;
    /**
     * Rebuilt on each call to setWeekIntegrs and passed to the weekday picker as "weekList".
     */
    private ArrayList<Integer> integerList;
    private ArrayList<String> mHours = new ArrayList<>();
    /**
     * Label text captured when the confirm button is pressed.
     */
    private String start;
    private String end;
    private String repeat;

    static {
        // Runs in a static block, so it takes effect when the class is loaded, before any instance
        // inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sedentary);
        // Registered before the read request below, so a reply posted to EventBus arrives after
        // registration; onDestroy unregisters the same object.
        EventBus.getDefault().register(mContext);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorTitle),112);
        //设置最大进度为150
        sedentary_seekbar.setMax(150);
        //读取long sit
        BleManager.bleManager.getLongSit();
        //监听调整坐标之后的变化
        sedentary_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The bar runs 0 to 150, and the offset of 30 turns it into minutes, so progress 60
            // reads as 90. The same offset is applied when sending and when reading the device
            // reply.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //显示滚动进度
                progress += 30;
                tv_progress.setText(getResources().getString(R.string.sedentary_time_prompt)+" "+progress+" "+getResources().getString(R.string.sedentary_prompt));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    @Override
    public void initParams() {

    }
     /**
      * Turns the 8-character bit string from handWeek(String) into day indices. The trailing
      * padding bit is dropped, and the character at position i maps to day 6 - i, so Sunday at
      * position 0 becomes 6 and Monday at position 6 becomes 0. For "00001010" the list is [2, 0],
      * Wednesday and Monday. A null or empty string gives an empty list, and a string shorter than
      * 8 characters makes substring throw.
      */
     private void setWeekIntegrs(String repeat) {
        integerList = new ArrayList<>();
        String handWeek = repeat;
        if (handWeek != null && !handWeek.equals("")) {
            handWeek = handWeek.substring(0, handWeek.length() - 1);
            for (int i = 0; i < 7; i++) {
                if (handWeek.substring(i, i + 1).equals("1")) {
                    integerList.add(6 - i);
                }
            }
        }
        if (integerList.size() > 0) {
            integers = new Integer[integerList.size()];
            for (int i = 0; i < integerList.size(); i++) {
                integers[i] = integerList.get(i);
            }
        }
    }
    /**
     * The confirm text option set here is the only place the setting is sent to the device.
     */
    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.sedentary);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        mCommonTopBar.setUpTextOption(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = tvStart.getText().toString();
                end = tvEnd.getText().toString();
                int interval;
                // Both branches give progress + 30, since a progress of 0 also yields 30. The
                // interval therefore runs from 30 to 180 minutes, and progress 60 sends 90.
                if (sedentary_seekbar.getProgress() == 0){
                    interval = 30;
                }
                else {
                    interval = sedentary_seekbar.getProgress() + 30;
                }
                BleLog.e("interval:"+interval);
                repeat = tvRepeat.getText().toString();
                // The time check comes before the connection check, so an unset time is reported
                // first; nothing is sent in either case.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    Toast.makeText(mContext, R.string.activity_alarm_set_time, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(!BleManager.bleManager.isConnDevice()){
                     Toast.makeText(mContext, R.string.device_disconnected, Toast.LENGTH_SHORT)
                                .show();
                     return;
                }

                    // The labels hold "HH:mm" text as written by getByte or onActivityResult, so
                    // "09:05" parses to 9 and 5. Text without a colon or digits would throw here.
                    String[] s = start.split(":");
                    int startHour = Integer.parseInt(s[0]);
                    int startMinute = Integer.parseInt(s[1]);
                    String[] e = end.split(":");
                    int endHour = Integer.parseInt(e[0]);
                    int endMinute = Integer.parseInt(e[1]);
                    // The weekday label is re-encoded by handWeek(String), Sunday first, into the
                    // bit string that setLongSit receives.
                    BleManager.bleManager.setLongSit(startHour,startMinute,endHour,endMinute,interval,handWeek(repeat));
            }
        });
    }

    /**
     * Both time rows open the same picker with request code 0 and name the target label through
     * "TimeType", which the picker returns with the chosen hour and minute.
     */
    @OnClick({R.id.relat_sedentary_start,R.id.relat_sedentary_end,R.id.relat_sedentary_repeat})
    public void set(View view){
        switch (view.getId()){
            case R.id.relat_sedentary_start:
                Intent intent_start=new Intent(SedentaryActivity.this,WheeIViewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("TimeType","start");
                intent_start.putExtras(bundle);
                startActivityForResult(intent_start,0);
                break;
            case R.id.relat_sedentary_end:
                Intent intent_end=new Intent(SedentaryActivity.this,WheeIViewActivity.class);
                Bundle bundle2=new Bundle();
                bundle2.putString("TimeType","end");
                intent_end.putExtras(bundle2);
                startActivityForResult(intent_end,0);
                break;
            case R.id.relat_sedentary_repeat:
                Intent intent=new Intent(SedentaryActivity.this,WeekToChooseActivity.class);
                // The current weekday label is converted to indices so the picker opens with those
                // days checked. With no days set, the extra is left out.
                setWeekIntegrs(handWeek(tvRepeat.getText().toString()));
                if (integerList.size()>0){
                    Bundle bundle3=new Bundle();
                    bundle3.putIntegerArrayList("weekList",integerList);
                    intent.putExtras(bundle3);
                }
                startActivityForResult(intent,1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the object stops receiving device frames once
        // the screen is gone.
        EventBus.getDefault().unregister(mContext);
    }

    /**
     * Receives raw device frames on the main thread, so views can be updated directly. A frame
     * starting 2, 21 carries the long-sit setting: bytes 2 to 5 are start hour, start minute, end
     * hour and end minute, byte 6 is the interval in minutes and byte 8 the weekday mask, so the
     * frame needs at least 9 bytes. A frame starting 3, 32 closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] res) {
         if (res[0] == 2 && res[1] == 21) {
             String strdata = HexUtil.bytesToHexString(res);
             BleLog.e("strdata>>>" + strdata);

             String starth = "";
             String startm = "";
             // Single-digit values get a leading zero so the labels keep the "HH:mm" form that the
             // confirm button parses; hour 7 and minute 5 show "07:05".
             if (res[2] < 10) {
                 starth = "0";
             }
             if (res[3] < 10) {
                 startm = "0";
             }
             tvStart.setText(starth + (int) res[2] + ":" + startm + (int) res[3]);
             String endh = "";
             String endm = "";
              if (res[4] < 10) {
                  endh = "0";
              }
              if (res[5] < 10) {
                  endm = "0";
              }
              tvEnd.setText(endh + (int) res[4] + ":" + endm + (int) res[5]);
              // Each byte is two hex characters, so characters 16 to 18 are byte 8. Its binary
              // text is left-padded to 8 characters: 0x0A gives "1010", then "00001010", which
              // handWeek(Context, String) reads as Monday and Wednesday.
              String repeat = Integer.toBinaryString(HexUtil.hexStringToAlgorism(strdata.substring(16, 18)));
              int notEnoughLength = 8 - repeat.length();
              String temp = "";
              for (int i = 0; i < notEnoughLength; i++) {
                  temp = temp + "0";
              }
              repeat = temp + repeat;
              tvRepeat.setText(handWeek(this,repeat));
             int i;
             // Characters 12 to 14 are byte 6, the interval. Subtracting 30 gives the seek bar
             // position, so 90 minutes gives progress 60; a value of 0 gives 0.
             if (HexUtil.hexStringToAlgorism(strdata.substring(12,14)) > 0 ){
                  i = HexUtil.hexStringToAlgorism(strdata.substring(12,14)) - 30;
             }
             else {
                  i = 0;
             }
             BleLog.e("progress:"+i);
             sedentary_seekbar.setProgress(i);
         }
         if (res[0] == 3 && res[1] == 32) {
                finish();
         }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String hzreo = "";
        String mzreo = "";
        if (requestCode==0){
            if (data==null){
                return;
            }
            if (data.getExtras()!=null){
                BleLog.e("Time type:"+data.getExtras().getString("TimeType")+"h:"+data.getExtras().getInt("h")+"main:"+data.getExtras().getInt("min"));
                int h=data.getExtras().getInt("h");
                int min=data.getExtras().getInt("min");
                // The padding keeps the "HH:mm" form, so h 8 and min 30 give "08:30".
                if (h<10){
                    hzreo="0";
                }
                if (min<10){
                    mzreo="0";
                }
                // Any TimeType other than "start" writes the end label.
                if (data.getExtras().getString("TimeType").equals("start")){
                    tvStart.setText(hzreo+h+":"+mzreo+min);
                }
                else {
                    tvEnd.setText(hzreo+h+":"+mzreo+min);
                }
            }
        }
        if (requestCode == 1){
            if (data != null){
                if (data.getExtras() != null){
                    ArrayList<Integer> integerArrayList = new ArrayList<>();
                    // The returned list uses 0 = Monday to 6 = Sunday, the same indices that were
                    // sent as "weekList".
                    integerArrayList = data.getExtras().getIntegerArrayList("setWeekList");
                    tvRepeat.setText(handWeek(integerArrayList));
                }
            }
        }
    }
    /**
     * Builds the weekday label from indices 0 = Monday to 6 = Sunday, in Monday-to-Sunday order
     * with a space after each day except Sunday. The list [2, 0] gives Monday, then Wednesday, and
     * an empty list gives an empty string.
     */
    public String handWeek(ArrayList<Integer> list) {
        StringBuilder repeat = new StringBuilder();
        if (list.contains(0)) repeat.append(getString(R.string.activity_alarm_monday)).append(" ");
        if (list.contains(1)) repeat.append(getString(R.string.activity_alarm_tuesday)).append(" ");
        if (list.contains(2)) repeat.append(getString(R.string.activity_alarm_wednesday)).append(" ");
        if (list.contains(3)) repeat.append(getString(R.string.activity_alarm_thursday)).append(" ");
        if (list.contains(4)) repeat.append(getString(R.string.activity_alarm_friday)).append(" ");
        if (list.contains(5)) repeat.append(getString(R.string.activity_alarm_saturday)).append(" ");
        if (list.contains(6)) repeat.append(getString(R.string.activity_alarm_sunday));
        return repeat.toString();
    }

    /**
     * Uses the same mapping as the list version but takes an array; a null array returns null
     * instead of an empty string.
     */
    public String handWeek(Integer[] i) {
        String repeat = null;
        if (null != i) {
            repeat = "";
            List<Integer> list = Arrays.asList(i);
            if (list.contains(0))
                repeat += (getString(R.string.activity_alarm_monday) + " ");
            if (list.contains(1))
                repeat += (getString(R.string.activity_alarm_tuesday) + " ");
            if (list.contains(2))
                repeat += (getString(R.string.activity_alarm_wednesday) + " ");
            if (list.contains(3))
                repeat += (getString(R.string.activity_alarm_thursday) + " ");
            if (list.contains(4))
                repeat += (getString(R.string.activity_alarm_friday) + " ");
            if (list.contains(5))
                repeat += (getString(R.string.activity_alarm_saturday) + " ");
            if (list.contains(6))
                repeat += (getString(R.string.activity_alarm_sunday));
        }
        return repeat;
    }

    //星期文字转二进制字符串，周日在最高位，末位补0
    private String handWeek(String week) {
        // Checks only whether each day's label text occurs somewhere in the string, so order and
        // spacing don't matter; a label showing Monday and Wednesday gives "00001010".
        String re = "";
        re += week.contains(getString(R.string.activity_alarm_sunday)) ? "1" : "0";
        re += week.contains(getString(R.string.activity_alarm_saturday)) ? "1" : "0";
        re += week.contains(getString(R.string.activity_alarm_friday)) ? "1" : "0";
        re += week.contains(getString(R.string.activity_alarm_thursday)) ? "1" : "0";
        re += week.contains(getString(R.string.activity_alarm_wednesday)) ? "1" : "0";
        re += week.contains(getString(R.string.activity_alarm_tuesday)) ? "1" : "0";
        re += week.contains(getString(R.string.activity_alarm_monday)) ? "1" : "0";
        re += "0";
        return re;
    }

    /**
     * Reverses handWeek(String): position 6 is Monday, counting back to Sunday at position 0.
     * Position 7 is never read, but the input needs at least 7 characters. Days are listed Monday
     * first, so "00001010" gives Monday and Wednesday.
     */
    public String handWeek(Context context, String re) {
        StringBuilder repeat = new StringBuilder();
        if (re.substring(6, 7).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_monday)).append(" ");
        }
        if (re.substring(5, 6).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_tuesday)).append(" ");
        }
        if (re.substring(4, 5).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_wednesday)).append(" ");
        }

        if (re.substring(3, 4).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_thursday)).append(" ");
        }
        if (re.substring(2, 3).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_friday)).append(" ");
        }
        if (re.substring(1, 2).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_saturday)).append(" ");
        }
        if (re.substring(0, 1).equals("1")) {
            repeat.append(context.getString(R.string.activity_alarm_sunday));
        }
        return repeat.toString();
    }
}

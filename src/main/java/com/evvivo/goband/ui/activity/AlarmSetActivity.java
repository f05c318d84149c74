/*
 * Lets the user create or edit one band alarm: a name, an hour and minute set on two wheels or in
 * a time dialog, and the weekdays it repeats on. An existing alarm arrives as the "alarm"
 * parcelable, and a new one takes its id from a sticky Alarmid event. Repeat days move between
 * three forms: the displayed day-name text, an eight-character bit string stored on the Alarm, and
 * a list of day indexes exchanged with WeekToChooseActivity. Save sends the alarm over BLE. The
 * activity returns the alarm to its caller and closes only when a byte array starting 0x03 0x02
 * arrives on EventBus.
 */
package com.evvivo.goband.ui.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.model.Alarmid;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.BleManager;
import com.vise.baseble.model.Alarm;
import com.vise.baseble.utils.BleLog;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class AlarmSetActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.wheelview_min)
    WheelView wheelview_min;

    @BindView(R.id.wheelview_h)
    WheelView wheelview_h;

    @BindView(R.id.et_remark)
    EditText et_remark;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_repeat)
    TextView tvRepeat;

    /**
     * Becomes true when Save has to build a new Alarm; getByte uses it to pick result code 0 for a
     * new alarm or 1 for an edited one.
     */
    private boolean isAdd;

    /**
     * Null until an alarm comes in the extras or Save creates one; initWheelview and Save both
     * branch on it.
     */
    private Alarm alarm;

    /**
     * Id for a new alarm, filled by the sticky Alarmid event; it stays 0 if no such event was
     * posted.
     */
    private int Alarmid;

    /**
     * Day indexes, 0 for Monday through 6 for Sunday, rebuilt by setWeekIntegrs each time the day
     * chooser is opened.
     */
    private ArrayList<Integer> integerList;

    /**
     * Start time of the time dialog, set to the current clock by initCalendar rather than to the
     * alarm's time.
     */
    private int mHour;

    private int mMinute;

    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            BleLog.e("hourOfDay:" + hourOfDay + " minute:" + minute);
            String hour = "";
            String mini = "";
            // Both parts are zero-padded, so hour 9 and minute 5 show as 09:05.
            if (hourOfDay < 10) {
                hour = "0" + hourOfDay;

            } else {
                hour = "" + hourOfDay;
            }
            if (minute < 10) {
                mini = "0" + minute;
            } else {
                mini = "" + minute;
            }
            tv_time.setText(hour + ":" + mini);
            // Save reads the wheels, so they move to the picked time too.
            wheelview_h.setSelection(hourOfDay);
            wheelview_min.setSelection(minute);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_alarm);
        ButterKnife.bind(this);
        // Registering here lets the sticky Alarmid event be delivered as soon as registration
        // happens; onDestroy unregisters.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
        Bundle bundle=getIntent().getExtras();
        // Extras mean edit mode. Without them, alarm stays null and the wheels fall back to their
        // defaults.
        if(bundle!=null){
            alarm=bundle.getParcelable("alarm");
            initView();
        }
        // Has to run after alarm is read, because the wheel positions come from the alarm's time.
        initWheelview();
    }

    /**
     * Fills the name, time and repeat text from the alarm and puts the cursor at the end of the
     * name.
     */
    private void initView(){
        et_remark.setText(alarm.getName());
        et_remark.setSelection(alarm.getName().length());
        tv_time.setText(alarm.getTime());
        tvRepeat.setText(handRepeat(alarm.getRepeat()));
    }

    private void initWheelview() {
        // A new alarm starts at 7:02. An existing time such as "7:05" splits into 7 and 5, which
        // are used directly as wheel positions, so position n stands for value n.
        int h=7,m=2;
        if(alarm!=null){
            String[] time=alarm.getTime().split(":");
            h=Integer.parseInt(time[0]);
            m=Integer.parseInt(time[1]);
        }
        // One style object is shared by both wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = Color.parseColor("#f8f8f8");
        style.backgroundColor = Color.parseColor("#014F27");
        style.selectedTextColor = Color.parseColor("#f8f8f8");
        style.textColor = Color.parseColor("#f8f8f8");
        style.selectedTextSize=20;

        wheelview_h.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelview_h.setWheelSize(5);
        wheelview_h.setSelection(h);
        wheelview_h.setSkin(WheelView.Skin.Holo);
        wheelview_h.setWheelData(Util.createHours());  // 数据集合
        wheelview_h.setStyle(style);
        wheelview_h.setExtraText("", Color.parseColor("#0288ce"), 40, 70);

        wheelview_min.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelview_min.setWheelSize(5);
        wheelview_min.setSelection(m);
        wheelview_min.setSkin(WheelView.Skin.Holo);
        wheelview_min.setWheelData(Util.createMinutes());  // 数据集合
        wheelview_min.setStyle(style);
        wheelview_min.setExtraText("", Color.parseColor("#0288ce"), 40, 70);

    }

    /**
     * Turns the bit string from handWeek(String) into day indexes. The last character is dropped,
     * then a "1" at character i becomes index 6 - i. For "00100010", i=2 gives 4 (Friday) and i=6
     * gives 0 (Monday). A null or empty string leaves the list empty.
     */
    private void setWeekIntegrs(String repeat) {
        integerList = new ArrayList<>();
        String handWeek=repeat;
        if (handWeek != null && !handWeek.equals("")) {
            handWeek = handWeek.substring(0, handWeek.length() - 1);
            for (int i = 0; i < 7; i++) {
                if (handWeek.substring(i, i+1).equals("1")) {
                    integerList.add(6 - i);
                }
            }
        }
    }

    /**
     * Reads the stored bit string with index 6 as Monday down to index 0 as Sunday, the layout
     * handWeek(String) writes. For example, "00100010" gives the Monday and Friday names. The
     * string needs at least seven characters.
     */
    private String handRepeat(String repeat){
        String Weeks="";
        if (repeat.substring(6, 7).equals("1")) {
            // Monday.
            Weeks += getString(R.string.activity_alarm_monday) + " ";
        }
        if (repeat.substring(5, 6).equals("1")) {
            // Tuesday.
            Weeks += getString(R.string.activity_alarm_tuesday) + " ";
        }
        if (repeat.substring(4, 5).equals("1")) {
            // Wednesday.
            Weeks += getString(R.string.activity_alarm_wednesday) + " ";
        }
        if (repeat.substring(3, 4).equals("1")) {
            // Thursday.
            Weeks += getString(R.string.activity_alarm_thursday) + " ";
        }
        if (repeat.substring(2, 3).equals("1")) {
            // Friday.
            Weeks += getString(R.string.activity_alarm_friday) + " ";
        }
        if (repeat.substring(1, 2).equals("1")) {
            // Saturday.
            Weeks += getString(R.string.activity_alarm_saturday) + " ";
        }
        if (repeat.substring(0, 1).equals("1")) {
            // Sunday.
            Weeks += getString(R.string.activity_alarm_sunday);
        }
        return Weeks;
    }

    @Override
    public void initParams() {
        super.initParams();
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.edit_alarm);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        // Save reads the wheels, not tv_time, and pads only the minute, so positions 7 and 5
        // become "7:05".
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String min="";
                if(wheelview_min.getCurrentPosition()<10){
                    min="0";
                }
                String time=wheelview_h.getCurrentPosition()+":"+min+wheelview_min.getCurrentPosition();
                if (TextUtils.isEmpty(time)) {
                    Toast.makeText(AlarmSetActivity.this, R.string.activity_alarm_set_time, Toast.LENGTH_SHORT).show();
                }else{
                    String text = tvRepeat.getText().toString();
                    // An empty repeat text marks the field in error and saves nothing, so a saved
                    // alarm always has at least one day.
                    if (TextUtils.isEmpty(text)) {
                        tvRepeat.setError(getString(R.string.error_field_required));
                    } else {
                        // The first save of a new alarm builds it with the event's id and state 1;
                        // later saves edit the same object.
                        if(alarm==null){
                            isAdd=true;
                            alarm=new Alarm();
                            alarm.setAlarmId(Alarmid);
                            alarm.setState(1);
                        }
                        alarm.setName(et_remark.getText().toString());
                        alarm.setTime(time);
                        // The displayed day names are turned back into the bit string.
                        alarm.setRepeat(handWeek(text));
                        BleLog.e("handWeek:"+handWeek(text));
                        // With no device connected, a toast is shown and nothing is sent, although
                        // the Alarm object already holds the edits.
                        if (isConnect()) {
                            BleLog.e("AlarmId:"+alarm.getAlarmId());
                            BleManager.bleManager.setAlarm(alarm);
                        }
                    }
                }
            }
        });
        // This is the only place where the time dialog's start time is set.
        initCalendar();
    }

    private void initCalendar() {
        DateTime dateTime = DateTime.now();
        mHour = dateTime.getHourOfDay();
        mMinute = dateTime.getMinuteOfHour();
    }

    @OnClick({R.id.rl2, R.id.rl3})
    public void set(View view) {
        switch (view.getId()) {
            case R.id.rl2:
                // 24-hour dialog; its listener updates both tv_time and the wheels.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, onTimeSetListener, mHour, mMinute, true);//是否是是24小时制
                timePickerDialog.show();
                break;

            case R.id.rl3:
                Intent intent = new Intent(this, WeekToChooseActivity.class);
                // The displayed text is converted to bits and then to indexes, so the chooser
                // opens with the current days. "weekList" is added only when at least one day is
                // set.
                setWeekIntegrs(handWeek(tvRepeat.getText().toString()));
                if (integerList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putIntegerArrayList("weekList", integerList);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 0);
                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the day chooser. The result code is not checked, only that extras came
        // back.
        if (requestCode == 0 && data != null && data.getExtras() != null) {
            ArrayList<Integer> list = new ArrayList<>();
            list = data.getExtras().getIntegerArrayList("setWeekList");
            // The returned indexes become day-name text, which Save later converts to bits.
            tvRepeat.setText(handWeek(list));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the first two bytes, so the array must hold at least two. On 0x03 0x02 it puts the
     * alarm under "alarmSet", sets the result and closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] data) {
        if (data[0] == 0x03&& data[1] == 0x02) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("alarmSet", alarm);
            intent.putExtras(bundle);
            if(isAdd){
                setResult(0, intent);
            }else{
                setResult(1, intent);
            }
            finish();
        }
    }

    /**
     * Because the subscription is sticky, an id posted before this screen opened still arrives
     * when the activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getAlarmId(Alarmid alarmid){
        Alarmid=alarmid.getAlarmid();
        BleLog.e("Alarmid:"+Alarmid);
    }

    /**
     * Index 0 is Monday through 6 for Sunday. Every name except Sunday gets a trailing space, and
     * an empty list gives an empty string. For [4, 0] the result is the Monday name, a space, the
     * Friday name and a space.
     */
    public String handWeek(ArrayList<Integer> list) {
        String Weeks = "";
        if (list.contains(0)) {
            // Monday.
            Weeks += getString(R.string.activity_alarm_monday) + " ";
        }
        if (list.contains(1)) {
            // Tuesday.
            Weeks += getString(R.string.activity_alarm_tuesday) + " ";

        }
        if (list.contains(2)) {
            // Wednesday.
            Weeks += getString(R.string.activity_alarm_wednesday) + " ";
        }
        if (list.contains(3)) {
            // Thursday.
            Weeks += getString(R.string.activity_alarm_thursday) + " ";
        }
        if (list.contains(4)) {
            // Friday.
            Weeks += getString(R.string.activity_alarm_friday) + " ";
        }
        if (list.contains(5)) {
            // Saturday.
            Weeks += getString(R.string.activity_alarm_saturday) + " ";
        }
        if (list.contains(6)) {
            // Sunday.
            Weeks += getString(R.string.activity_alarm_sunday);
        }
        return Weeks;
    }

    /**
     * Uses the same mapping as the list form, but a null array gives null instead of an empty
     * string.
     */
    public String handWeek(Integer[] which) {
        String Weeks = null;
        if (which != null) {
            List<Integer> list = Arrays.asList(which);
            Weeks = "";
            if (list.contains(0)) {
                // Monday.
                Weeks += getString(R.string.activity_alarm_monday) + " ";
            }
            if (list.contains(1)) {
                // Tuesday.
                Weeks += getString(R.string.activity_alarm_tuesday) + " ";

            }
            if (list.contains(2)) {
                // Wednesday.
                Weeks += getString(R.string.activity_alarm_wednesday) + " ";
            }
            if (list.contains(3)) {
                // Thursday.
                Weeks += getString(R.string.activity_alarm_thursday) + " ";
            }
            if (list.contains(4)) {
                // Friday.
                Weeks += getString(R.string.activity_alarm_friday) + " ";
            }
            if (list.contains(5)) {
                // Saturday.
                Weeks += getString(R.string.activity_alarm_saturday) + " ";
            }
            if (list.contains(6)) {
                // Sunday.
                Weeks += getString(R.string.activity_alarm_sunday);
            }
        }
        return Weeks;
    }

    /**
     * Builds the eight-character bit string: Sunday first, then Saturday down to Monday, then a
     * fixed "0". Monday and Friday give "00100010". Each day is found by searching for its
     * localized name in the text.
     */
    private String handWeek(String w){
        String bit="";
        if (w.contains(getString(R.string.activity_alarm_sunday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        if (w.contains(getString(R.string.activity_alarm_saturday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        if (w.contains(getString(R.string.activity_alarm_friday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        if (w.contains(getString(R.string.activity_alarm_thursday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        if (w.contains(getString(R.string.activity_alarm_wednesday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        if (w.contains(getString(R.string.activity_alarm_tuesday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        if (w.contains(getString(R.string.activity_alarm_monday))) {
            bit += "1";
        } else {
            bit += "0";
        }
        bit += "0";
        return bit;
    }

    /**
     * Returns whether BleManager reports a connected device and shows a toast when it does not.
     */
    private boolean isConnect() {
        if (BleManager.bleManager.isConnDevice()) {
            return true;
        }else{
            Toast.makeText(mContext, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}

/*
 * Lets the user pick a sleep start and end time, kept in SPUtil under "sleep_start" and
 * "sleep_end" as "HH:mm" text with defaults of 22:00 and 08:00. initParams builds the hour and
 * minute lists the two-column picker needs. Each row click builds a new picker with
 * initOptionPicker, loads those lists and preselects the time currently shown. On confirm, the
 * picker updates the label and saves it, and that callback is the only place label and stored
 * value are brought into step.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.utils.SPUtil;

import java.util.ArrayList;

public class SleepPreferenceActivity extends BaseActivity {
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.tv_sleepStart)
    TextView tv_sleepStart;
    @BindView(R.id.tv_sleepEnd)
    TextView tv_sleepEnd;
    @BindView(R.id.linear_sleepStart)
    LinearLayout linear_sleepStart;
    @BindView(R.id.linear_sleepEnd)
    LinearLayout linear_sleepEnd;

    /**
     * Hours 0 to 23; each index equals its value, so a stored hour can serve directly as a picker
     * position.
     */
    private ArrayList<Integer> hList=new ArrayList<>();
    /**
     * One list of minutes 0 to 59 per hour, the nested form the cascaded picker takes for its
     * second column.
     */
    private ArrayList<ArrayList<Integer>> minuteList=new ArrayList<ArrayList<Integer>>();
    private OptionsPickerView pvOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_preference);
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle("");
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorTitle),112);
        //先读取设置的时间，若未设置则使用默认值
        tv_sleepStart.setText(SPUtil.getStringValue("sleep_start","22:00"));
        // Both labels show the stored text unchanged. onClick splits it on ':' to preselect the
        // picker, so saved values must stay in "HH:mm" form.
        tv_sleepEnd.setText(SPUtil.getStringValue("sleep_end","08:00"));
    }

    @Override
    public void initParams() {
        super.initParams();
        // Both lists start at 0, so picker positions and values coincide: position (22, 0) means
        // 22:00.
        for (int i = 0;i < 24;i++){
            hList.add(i);
            ArrayList<Integer> minutes =new ArrayList<>();
            for (int j = 0;j < 60;j++){
                minutes.add(j);
            }
            minuteList.add(minutes);
        }

    }

    /**
     * Both rows follow the same steps in the same order: initOptionPicker must run first, because
     * setPicker and setSelectOptions act on the pvOptions it creates.
     */
    @OnClick({R.id.linear_sleepStart,R.id.linear_sleepEnd})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_sleepStart:
                initOptionPicker(getString(R.string.sleep_start), "", "", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String h,min;
                            // Values under 10 get a leading zero, so hour 7 and minute 5 become
                            // "07:05", matching the stored form.
                            if (hList.get(options1) < 10){
                                h = "0" + hList.get(options1);
                            }
                            else {
                                h = "" + hList.get(options1);
                            }
                            // options1 picks the hour's minute list and options2 the minute within
                            // it. Every list holds 0 to 59, so the value equals options2.
                            if (minuteList.get(options1).get(options2) < 10){
                                min = "0" + minuteList.get(options1).get(options2);
                            }
                            else {
                                min = "" + minuteList.get(options1).get(options2);
                            }
                            tv_sleepStart.setText(h + ":" + min);
                            // Saved from the label text right after it is set, so the next visit
                            // and the next preselection read the same value.
                            SPUtil.setStringValue("sleep_start",tv_sleepStart.getText().toString());
                    }
                });
                pvOptions.setPicker(hList, minuteList);
                String[] times = tv_sleepStart.getText().toString().split(":");
                // Preselects the shown time, so "22:00" selects hour 22 and minute 0. This
                // replaces the builder's default selection of (0, 1).
                pvOptions.setSelectOptions(Integer.parseInt(times[0]),Integer.parseInt(times[1]));
                pvOptions.show();
                break;
            case R.id.linear_sleepEnd:
                initOptionPicker(getString(R.string.sleep_end), "", "", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String h,min;
                            if (hList.get(options1) < 10){
                                h = "0" + hList.get(options1);
                            }
                            else {
                                h = "" + hList.get(options1);
                            }
                            if (minuteList.get(options1).get(options2) < 10){
                                min = "0" + minuteList.get(options1).get(options2);
                            }
                            else {
                                min = "" + minuteList.get(options1).get(options2);
                            }
                            tv_sleepEnd.setText(h + ":" + min);
                            SPUtil.setStringValue("sleep_end",tv_sleepEnd.getText().toString());
                    }
                });
                pvOptions.setPicker(hList, minuteList);
                // Same preselection for the end time; "08:00" selects (8, 0).
                String[] times1 = tv_sleepEnd.getText().toString().split(":");
                pvOptions.setSelectOptions(Integer.parseInt(times1[0]),Integer.parseInt(times1[1]));
                pvOptions.show();
                break;
        }
    }

    /**
     * 初始化两个级联
     * @param title     标题
     * @param unit1     单位
     * @param unit2     单位
     * @param Listener  监听
     */
    private void initOptionPicker(String title, String unit1, String unit2, OptionsPickerView.OnOptionsSelectListener Listener) {
        // Each call replaces pvOptions, so the picker in use always carries the listener of the
        // row clicked last. unit1 and unit2 label the first two columns, and the third label stays
        // empty.
        pvOptions = new OptionsPickerView.Builder(mContext, Listener)
                .setTitleText(title)          //标题文字
                .setCancelText(getResources().getString(R.string.cancel))        //取消按钮文字
                .setSubmitText(getResources().getString(R.string.done))         //确认按钮文字
                .setContentTextSize(20)      //滚轮文字大小
                .setDividerColor(ContextCompat.getColor(mContext, R.color.gray))  //设置分割线的颜色
                .setSelectOptions(0, 1)      //默认选中项
                .setBgColor(ContextCompat.getColor(mContext, R.color.white))   //滚轮背景颜色
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.white)) //标题栏背景颜色
                .setTitleColor(ContextCompat.getColor(mContext, R.color.black))   //标题字体颜色
                .setCancelColor(ContextCompat.getColor(mContext, R.color.deep_blue)) //取消按钮颜色
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.deep_blue))  //确认按钮颜色
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.black))  //中央item字体颜色
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.gray))  //外层item字体颜色
                .isCenterLabel(false)
                .setLabels(unit1, unit2, "")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }
}

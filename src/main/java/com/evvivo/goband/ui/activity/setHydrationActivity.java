/*
 * Edits the band's drink reminder: an on/off switch, a start time, an interval in minutes and a
 * repeat count. On creation it subscribes to EventBus and, if a device is connected, asks the band
 * for its current setting; the reply arrives as a byte array in getByte, which fills the switch
 * and the labels. Tapping a row opens a freshly built option picker that writes its selection into
 * that row's label. The sync button parses the labels and sends them to the band, whose
 * acknowledgement again arrives in getByte and shows a confirmation dialog.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.evvivo.goband.utils.Util;
import com.vise.baseble.BleManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class setHydrationActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.linear_dringkState)
    LinearLayout linear_dringkState;

    @BindView(R.id.switch_dringkState)
    SwitchCompat switch_dringkState;

    @BindView(R.id.linear_dringk_time)
    LinearLayout linear_dringk_time;

    @BindView(R.id.tv_drinkTime)
    TextView tv_drinkTime;

    @BindView(R.id.linear_repeatMinute)
    LinearLayout linear_repeatMinute;

    @BindView(R.id.tv_repeatMinute)
    TextView tv_repeatMinute;

    @BindView(R.id.linear_repeatTime)
    LinearLayout linear_repeatTime;

    @BindView(R.id.tv_repeatTime)
    TextView tv_repeatTime;

    private OptionsPickerView pvOptions;
    /**
     * Picker data: repeatMinutesList holds 1 to 240, so index i shows i+1; repearTimeList holds 0
     * to 6 and hList 0 to 23, where index equals value. minuteList gives every hour the same 0 to
     * 59 list, because the picker's second column depends on the first.
     */
    private List<Integer> repeatMinutesList = new ArrayList<>();
    private List<Integer> repearTimeList = new ArrayList<>();
    private  ArrayList<Integer> hList = new ArrayList<>();
    private   ArrayList<ArrayList<Integer>> minuteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_hydration);
        // This registration pairs with the unregister in onDestroy; the request below is sent only
        // when a device is already connected, otherwise the labels keep their layout values.
        EventBus.getDefault().register(mContext);
        if(BleManager.bleManager.isConnDevice()){
            BleManager.bleManager.getHydration();
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        linear_dringkState.getBackground().setAlpha(100);
        linear_dringk_time.getBackground().setAlpha(100);
        linear_repeatMinute.getBackground().setAlpha(100);
        linear_repeatTime.getBackground().setAlpha(100);
        for(int i=1;i<241;i++){
            repeatMinutesList.add(i);
        }
        for(int i=0;i<7;i++) {
            repearTimeList.add(i);
        }
        // 选项1
        for (int i = 0; i < 24; i++) {
            hList.add(i);
            ArrayList<Integer> minutes = new ArrayList<>();
            // 选项2
            for (int j = 0; j < 60; j++) {
                minutes.add(j);
            }
            minuteList.add(minutes);
        }
    }

    @Override
    public void initTitleBar() {
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.hydration_alarm);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(
                this,
                getResources().getColor(R.color.colorTitle),
                112);
    }

    @OnClick({R.id.linear_dringk_time,R.id.linear_repeatMinute,R.id.linear_repeatTime,R.id.btn_sync_band})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_dringk_time:
                // initOptionPicker replaces pvOptions on each call, so setPicker and
                // setSelectOptions must follow it to act on the new instance.
                initOptionPicker(getString(R.string.dringk_time), "", "", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        String h,min;
                        // Values under 10 get a leading zero, so hour 8 and minute 5 become 08:05,
                        // the format that is parsed again when the picker opens.
                        if(hList.get(options1)<10){
                            h = "0"+hList.get(options1);
                        }else{
                            h = ""+ hList.get(options1);
                        }
                        if(minuteList.get(options1).get(options2)<10) {
                            min = "0"+minuteList.get(options1).get(options2);
                        }else{
                            min = ""+minuteList.get(options1).get(options2);
                        }
                        tv_drinkTime.setText(h+":"+ min);
                    }
                });

                pvOptions.setPicker(hList, minuteList);
                String s= tv_drinkTime.getText().toString();
                // Because hList and each minute list start at 0, the parsed hour and minute double
                // as picker indices; the label must hold digits around a colon, or the split,
                // parseInt or index lookup throws.
                int h = Integer.parseInt(s.split(":")[0]);
                int min = Integer.parseInt(s.split(":")[1]);
                pvOptions.setSelectOptions(h,min);
                pvOptions.show();
                break;
            case R.id.linear_repeatMinute:
                initOptionPicker(getString(R.string.repeat_minutes), "", "", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        tv_repeatMinute.setText(""+repeatMinutesList.get(options1));
                    }

                });
                // Unlike the other two cases, no setSelectOptions call follows, so the label's
                // current value is not preselected.
                pvOptions.setPicker(repeatMinutesList);
                pvOptions.show();
                break;
            case R.id.linear_repeatTime:
                initOptionPicker(getString(R.string.repeat_times), "", "",new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 返回的分别是三个级别的选中位置
                        tv_repeatTime.setText(""+repearTimeList.get(options1));
                    }
                });
                pvOptions.setPicker(repearTimeList);
                // Index 1 preselects a repeat count of 1, whatever the label currently shows.
                pvOptions.setSelectOptions(1);
                pvOptions.show();
                break;
            case R.id.btn_sync_band:
                if(Util.isConnDevice(this)){
                    int switchState = switch_dringkState.isChecked()?0x01:0x00;
                    // The time is split as hour:minute but passed minute first, the same order in
                    // which the band reports it in getByte (byte 3 minute, byte 4 hour); for 08:05
                    // the call gets 5, then 8.
                    String[] timeParts = tv_drinkTime.getText().toString().split(":");
                    int repeatMinute = Integer.parseInt(tv_repeatMinute.getText().toString());
                    int repearTime = Integer.parseInt(tv_repeatTime.getText().toString());
                    BleManager.bleManager.setHydration(switchState, Integer.parseInt(timeParts[1]),Integer.parseInt(timeParts[0]),repeatMinute,repearTime);//饮水提醒设置
                }
                break;
        }
    }
    /**
     * 选项选择器
     */
    private void initOptionPicker(String title,
                                  String unit1 , String unit2 ,
                                  OptionsPickerView.OnOptionsSelectListener Listener
    ) {

        // Builds a new picker on every call and stores it in the shared pvOptions field; unit1 and
        // unit2 become column labels, and callers that call setSelectOptions override the default
        // selection (0, 1).
        pvOptions =  new OptionsPickerView.Builder(mContext, Listener)
                .setTitleText(title)
                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.done))
                .setContentTextSize(20)
                .setDividerColor(ContextCompat.getColor(mContext,R.color.gray))
                .setSelectOptions(0, 1)
                .setBgColor(ContextCompat.getColor(mContext,R.color.white))
                .setTitleBgColor(ContextCompat.getColor(mContext,R.color.white))
                .setTitleColor(ContextCompat.getColor(mContext,R.color.black))
                .setCancelColor(ContextCompat.getColor(mContext,R.color.deep_blue))
                .setSubmitColor(ContextCompat.getColor(mContext,R.color.deep_blue))
                .setTextColorCenter(ContextCompat.getColor(mContext,R.color.black))
                .setTextColorOut(ContextCompat.getColor(mContext,R.color.gray))
                .isCenterLabel(false)
                .setLabels(unit1, unit2, "")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getByte(byte[] bytes) {
        // 读取饮水提醒的应答
        if((bytes[0]==2)&&(bytes[1]==41)){
            int switchState =  bytes[2];
            switch_dringkState.setChecked(switchState!=0);
            String min,h;
            // Bytes 3 and 4 are zero-padded to two digits so that the label keeps the HH:MM form
            // that onClick splits and parses.
            if(bytes[3]<10){
                min = "0"+ bytes[3];
            }else{
                min = ""+bytes[3];
            }
            if(bytes[4]<10){
                h = "0"+bytes[4];
            }else{
                h = ""+bytes[4];
            }
            tv_drinkTime.setText(h+":"+min);
            // Masking with 0xFF reads byte 5 as unsigned, so an interval up to 240 survives: a raw
            // byte of -16 shows as 240. Byte 6 stays signed, which covers counts 0 to 6.
            tv_repeatMinute.setText(""+(bytes[5] & 0xFF));
            tv_repeatTime.setText(""+bytes[6]);
        }
        // 设置饮水提醒成功的应答
        if((bytes[0]==3)&&(bytes[1]==68)){
            new MaterialDialog.Builder(mContext)
                    .content(R.string.set_hydration_success)
                    .contentColor(mContext.getResources().getColor(R.color.black))
                    .positiveColor(mContext.getResources().getColor(R.color.deep_blue))
                    .neutralColor(mContext.getResources().getColor(R.color.deep_blue))
                    .positiveText(R.string.ok)
                    .show();
        }
    }
}

/*
 * Lets the user set daily goals for steps, running, calories and distance. Each tap builds a fresh
 * wheel picker over a fixed list of values. The picker is preselected at the current value, and
 * the chosen value is written both to its text view and to SPUtil. Reset restores the default
 * values in storage and on screen.
 */
package com.evvivo.goband.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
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
import java.util.List;

public class GoalActivity extends BaseActivity{
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.linear_goal)
    LinearLayout linear_goal;

    @BindView(R.id.tv_goal_step)
    TextView tv_goal_step;

    @BindView(R.id.tv_goal_running)
    TextView tv_goal_running;

    @BindView(R.id.tv_goal_kcal)
    TextView tv_goal_kcal;

    @BindView(R.id.tv_goal_km)
    EditText tv_goal_km;

    /**
     * Rebuilt on every tap by initOptionPicker and then given its data and selection by onClick.
     */
    private OptionsPickerView pvOptions;
    private List<Integer> kcalList = new ArrayList<>();
    /**
     * The step values also serve the running goal.
     */
    private List<Integer> setpList = new ArrayList<>();
    private List<Integer> kmList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Steps run from 2000 to 70000 in 1000s (69 values), kcal from 50 to 720 in 10s (68
        // values), and km from 1 to 50 (50 values).
        for(int i = 2000; i < 71000; i = i + 1000) {
            setpList.add(i);
        }

        for(int i = 50; i < 730; i = i + 10) {
            kcalList.add(i);
        }

        for(int i = 1; i< 51; i ++) {
            kmList.add(i);
        }
    }

    @Override
    public void initTitleBar() {
        // The alpha uses the 0–255 range of Drawable.setAlpha.
        linear_goal.getBackground().setAlpha(100);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.goal_set);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);

        // The defaults are 10000 steps, 10000 running, 500 kcal and 10 km. They match the reset
        // button and lie in the picker lists.
        tv_goal_step.setText(""+ SPUtil.getIntValue("steps",10000));
        tv_goal_running.setText(""+ SPUtil.getIntValue("running",10000));
        tv_goal_kcal.setText(""+ SPUtil.getIntValue("kcal",500));

        // The km EditText cannot take focus, so it cannot be typed into; tapping it still opens
        // the picker through onClick.
        tv_goal_km.setFocusable(false);
        tv_goal_km.setText(SPUtil.getIntValue("km",10)+".0Km");

        tv_goal_step.setFocusable(true);
        tv_goal_step.requestFocus();
    }

    @Override
    @OnClick({R.id.tv_goal_step, R.id.tv_goal_running, R.id.tv_goal_km, R.id.tv_goal_kcal,R.id.btn_reset})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_goal_step:
                initOptionPicker(GoalActivity.this.getString(R.string.steps),"","", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_goal_step.setText("" + String.valueOf(setpList.get(options1)));
                        SPUtil.setIntValue("steps",setpList.get(options1));
                    }
                });
                // The current value is read back from the text, which must stay a plain integer.
                // Example: "10000" gives index (10000-2000)/1000 = 8.
                pvOptions.setSelectOptions(Position(setpList,Integer.parseInt(tv_goal_step.getText().toString())));
                pvOptions.setPicker(setpList);
                pvOptions.show();
                break;

            case R.id.tv_goal_running:
                initOptionPicker(GoalActivity.this.getString(R.string.running),"","", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Indexes setpList because the running picker is filled with step values.
                        tv_goal_running.setText("" + String.valueOf(setpList.get(options1)));
                        SPUtil.setIntValue("running",setpList.get(options1));
                    }
                });

                pvOptions.setSelectOptions(Position(setpList,Integer.parseInt(tv_goal_running.getText().toString())));
                pvOptions.setPicker(setpList);
                pvOptions.show();
                break;

            case R.id.tv_goal_km:
                initOptionPicker(GoalActivity.this.getString(R.string.distance),"","", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_goal_km.setText("" + String.valueOf(kmList.get(options1)) + ".0Km");
                        SPUtil.setIntValue("km", kmList.get(options1));
                    }
                });

                // Distance is read from SPUtil and not from the text, because the text carries the
                // ".0Km" suffix and would not parse as an integer.
                pvOptions.setSelectOptions(Position(kmList,SPUtil.getIntValue("km",10)));
                pvOptions.setPicker(kmList);
                pvOptions.show();
                break;

            case R.id.tv_goal_kcal:
                initOptionPicker(GoalActivity.this.getString(R.string.kcal),"","", new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_goal_kcal.setText("" + String.valueOf(kcalList.get(options1)));
                        SPUtil.setIntValue("kcal",kcalList.get(options1));
                    }
                });

                // Example: "500" gives index (500-50)/10 = 45.
                pvOptions.setSelectOptions(Position(kcalList,Integer.parseInt(tv_goal_kcal.getText().toString())));
                pvOptions.setPicker(kcalList);
                pvOptions.show();
                break;

            case R.id.btn_reset:
                // Storage is written first, and the views are then refilled from storage, so both
                // agree.
                SPUtil.setIntValue("steps",10000);
                SPUtil.setIntValue("running",10000);
                SPUtil.setIntValue("kcal",500);
                SPUtil.setIntValue("km",10);

                tv_goal_step.setText(""+ SPUtil.getIntValue("steps",10000));
                tv_goal_running.setText(""+ SPUtil.getIntValue("running",10000));
                tv_goal_kcal.setText(""+ SPUtil.getIntValue("kcal",500));
                tv_goal_km.setText(SPUtil.getIntValue("km",10)+".0Km");
                break;
        }
    }

    /**
     * Returns the index of the first entry equal to goal. A value not in the list, such as 10500
     * steps, falls back to index 0.
     */
    private int Position(List<Integer> list,int goal) {
        int position = 0;
        for(int i = 0; i < list.size(); i++) {
            // goal is an int, so the Integer is unboxed and values are compared, not references.
            if(list.get(i) == goal) {
                position = i;
                break;
            }
        }

        return position;
    }

    private void initOptionPicker(String title,String unit1,String unit2, OptionsPickerView.OnOptionsSelectListener Listener) {
        // The default selection set here is overridden by each caller's setSelectOptions. Every
        // caller passes empty unit labels.
        pvOptions = new OptionsPickerView.Builder(mContext, Listener)
                .setTitleText(title)
                .setCancelText(getResources().getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.done))//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setDividerColor(ContextCompat.getColor(mContext, R.color.gray))//设置分割线的颜色
                .setSelectOptions(0,1)//默认选中项
                .setBgColor(ContextCompat.getColor(mContext,R.color.white))
                .setTitleBgColor(ContextCompat.getColor(mContext,R.color.white))
                .setTitleColor(ContextCompat.getColor(mContext,R.color.black))
                .setCancelColor(ContextCompat.getColor(mContext,R.color.deep_blue))
                .setSubmitColor(ContextCompat.getColor(mContext,R.color.deep_blue))
                .setTextColorCenter(ContextCompat.getColor(mContext,R.color.black))
                .setTextColorOut(ContextCompat.getColor(mContext,R.color.gray))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels(unit1,unit2, "")//设置选择的三级单位
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();
    }
}

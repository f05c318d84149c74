/*
 * Lets the user pick weekdays with seven switches and returns the picked day indexes to the
 * caller. Indexes run from 0 for Monday to 6 for Sunday; switch sw_week1 stands for index 6, and
 * sw_week2 to sw_week7 stand for 0 to 5. onCreate marks the days passed in as weekList. After
 * that, each switch change goes through setWeekImgTag, which keeps WeekList and the per-day
 * WeektypeList flags in step. The top bar's confirm option returns WeekList as setWeekList.
 */
package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.vise.baseble.utils.BleLog;

import java.util.ArrayList;
import java.util.List;

public class WeekToChooseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private boolean isFirst;
    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @BindView(R.id.sw_week1)
    SwitchCompat sw_week1;
    @BindView(R.id.sw_week2)
    SwitchCompat sw_week2;
    @BindView(R.id.sw_week3)
    SwitchCompat sw_week3;
    @BindView(R.id.sw_week4)
    SwitchCompat sw_week4;
    @BindView(R.id.sw_week5)
    SwitchCompat sw_week5;
    @BindView(R.id.sw_week6)
    SwitchCompat sw_week6;
    @BindView(R.id.sw_week7)
    SwitchCompat sw_week7;

    /**
     * Day indexes received from the caller; this stays null when no extras were passed.
     */
    private ArrayList<Integer> integerArrayList;
    /**
     * Selected day indexes in the order they were picked; the confirm option returns this list.
     */
    private ArrayList<Integer> WeekList = new ArrayList<>();

    /**
     * One entry per day index from 0 to 6, where type 1 means selected. It decides whether a
     * switch change adds or removes a day.
     */
    private List<WeekType> WeektypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_to_choose);
        // All seven flags must exist before setWeekImg or setWeekImgTag index into them.
        for (int i = 0; i < 7; i++) {
            WeektypeList.add(new WeekType(0));
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            integerArrayList = bundle.getIntegerArrayList("weekList");
            setWeekImg();
        }
        // The setChecked calls made by setWeekImg fire onCheckedChanged. isFirst stays false until
        // they are done so those programmatic changes are not taken as user taps.
        isFirst=true;
    }

    @Override
    public void initParams() {
        super.initParams();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 112);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.select_period);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        // Confirm puts the current WeekList under setWeekList, sets result code 0, logs each
        // element and closes.
        mCommonTopBar.setUpTextOption(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("setWeekList", WeekList);
                for (Integer time : WeekList) {
                    BleLog.e(time + "");
                }
                intent.putExtras(bundle);
                setResult(0, intent);
                finish();
            }
        });
    }

    /**
     * For each incoming index, this checks its switch, marks its flag and appends it to WeekList.
     * For example, weekList [0, 6] checks sw_week2 and sw_week1 and yields WeekList [0, 6]. An
     * index outside 0 to 6 checks no switch and sets no flag, but is still appended.
     */
    private void setWeekImg() {
        for (int i = 0; i < integerArrayList.size(); i++) {
            setWeekCheck(integerArrayList.get(i), true);
            BleLog.e(String.valueOf(integerArrayList.get(i)));
            for (int j = 0; j < WeektypeList.size(); j++) {
                // This compares an Integer with an int, so the Integer is unboxed and the values
                // are compared.
                if (integerArrayList.get(i) == j) {
                    WeektypeList.get(j).setType(1);
                }
            }
            WeekList.add(integerArrayList.get(i));
        }
    }

    @Override
    @OnCheckedChanged({R.id.sw_week1, R.id.sw_week2, R.id.sw_week3, R.id.sw_week4, R.id.sw_week5, R.id.sw_week6, R.id.sw_week7})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps to its day index; for example, sw_week1 maps to 6 (Sunday) and sw_week2
        // to 0 (Monday).
        if(isFirst) {
            switch (buttonView.getId()) {
                case R.id.sw_week1:
                    setWeekImgTag(6);
                    break;
                case R.id.sw_week2:
                    setWeekImgTag(0);
                    break;
                case R.id.sw_week3:
                    setWeekImgTag(1);
                    break;
                case R.id.sw_week4:
                    setWeekImgTag(2);
                    break;
                case R.id.sw_week5:
                    setWeekImgTag(3);
                    break;
                case R.id.sw_week6:
                    setWeekImgTag(4);
                    break;
                case R.id.sw_week7:
                    setWeekImgTag(5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param position day index, 0 = Monday ... 6 = Sunday
     * @param state    whether the matching switch is checked
     */
    private void setWeekCheck(int position, boolean state) {
        // Mirrors the mapping in onCheckedChanged: index 6 drives sw_week1, and indexes 0 to 5
        // drive sw_week2 to sw_week7.
        if (state) {
            switch (position) {
                case 0:
                    sw_week2.setChecked(true);
                    break;
                case 1:
                    sw_week3.setChecked(true);
                    break;
                case 2:
                    sw_week4.setChecked(true);
                    break;
                case 3:
                    sw_week5.setChecked(true);
                    break;
                case 4:
                    sw_week6.setChecked(true);
                    break;
                case 5:
                    sw_week7.setChecked(true);
                    break;
                case 6:
                    sw_week1.setChecked(true);
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    sw_week2.setChecked(false);
                    break;
                case 1:
                    sw_week3.setChecked(false);
                    break;
                case 2:
                    sw_week4.setChecked(false);
                    break;
                case 3:
                    sw_week5.setChecked(false);
                    break;
                case 4:
                    sw_week6.setChecked(false);
                    break;
                case 5:
                    sw_week7.setChecked(false);
                    break;
                case 6:
                    sw_week1.setChecked(false);
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Toggles by the stored flag: an unselected day is added to WeekList and flagged 1, and a
     * selected day is removed and flagged 0. The switch is then set to match. After a user tap the
     * switch already has that state, and setChecked fires no listener when the state is unchanged,
     * so this does not recurse.
     */
    private void setWeekImgTag(int type) {
        if (WeektypeList.get(type).getType() != 1) {


            // Seeds an empty list; the loop below then finds type equal to the only element and
            // adds nothing more.
            if (WeekList.size() == 0) {
                WeekList.add(type);
            }


            // Appends type once, at the first element that differs, then breaks. For example,
            // WeekList [2] with type 3 gives [2, 3].
            for (int i = 0; i < WeekList.size(); i++) {
                if (type != WeekList.get(i)) {

                    WeekList.add(type);
                    break;
                }
            }
            WeektypeList.get(type).setType(1);
            setWeekCheck(type, true);
            BleLog.e("1");
        } else {
            for (int i = 0; i < WeekList.size(); i++) {
                if (type == WeekList.get(i)) {
                    // i is an int, so WeekList.remove(int) removes by position, not by value.
                    WeekList.remove(i);
                }
            }
            WeektypeList.get(type).setType(0);
            setWeekCheck(type, false);
            BleLog.e("0");
        }


    }

    /**
     * Per-day flag holder whose type is 0 or 1, as setWeekImgTag uses it.
     */
    private class WeekType {
        int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * @param type 0 不启用 1 启用
         */
        public WeekType(int type) {

            this.type = type;

        }
    }
}

/*
 * Lets the user pick an hour and a minute on two styled wheels and hands the choice back to the
 * caller. onCreate binds the views, reads the TimeType tag from the launching intent and sets up
 * the wheels. Later, the Save option in the top bar reads both wheel positions and returns them
 * together with the tag, then closes the screen.
 */
package com.evvivo.goband.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvivo.goband.R;
import com.evvivo.goband.base.BaseActivity;
import com.evvivo.goband.ui.widget.CommonTopBar;
import com.evvivo.goband.utils.StatusBarUtil;
import com.evvivo.goband.utils.Util;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

public class WheeIViewActivity extends BaseActivity {

    @BindView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;

    @BindView(R.id.wheelview_h)
    WheelView wheelview_h;

    @BindView(R.id.wheelview_min)
    WheelView wheelview_min;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whee_iview);
        // Binding must come before initWheelview, because the wheel fields stay null until then.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the intent carries no extras, type stays null and is returned as null on save.
            type = bundle.getString("TimeType");
        }
        initWheelview();
    }

    /**
     * wheelView
     */
    private void initWheelview(){
        // One style object is applied to both wheels, so any change to it alters both.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.holoBorderColor = Color.parseColor("#f8f8f8");
        style.backgroundColor = Color.parseColor("#014F27");
        style.selectedTextColor =  Color.parseColor("#f8f8f8");
        style.textColor = Color.parseColor("#f8f8f8");
        style.selectedTextSize = 20;

        wheelview_h.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelview_h.setWheelSize(5); // 显示数据个数
        // The starting positions, 7 here and 2 for minutes below, are indices into the wheel data
        // list, not displayed values.
        wheelview_h.setSelection(7);
        wheelview_h.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelview_h.setWheelData(Util.createHours());
        wheelview_h.setStyle(style);// 修改样式
        wheelview_h.setExtraText("", Color.parseColor("#0288ce"), 40,70);//设置附加文本

        wheelview_min.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelview_min.setWheelSize(5); // 显示数据个数
        wheelview_min.setSelection(2);
        wheelview_min.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelview_min.setWheelData(Util.createMinutes());
        wheelview_min.setStyle(style);// 修改样式
        wheelview_min.setExtraText("", Color.parseColor("#0288ce"), 40,70);//设置附加文本
    }


    @Override
    public void initParams() {
        super.initParams();
        StatusBarUtil.setColor(
                this,
                getResources().getColor(R.color.colorTitle),
                112);
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.time_setting);
        mCommonTopBar.setBackground(getResources().getColor(R.color.colorTitle));
        mCommonTopBar.setUpTextOption(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentPosition yields indices into the lists from Util.createHours and
                // Util.createMinutes, so the caller receives positions rather than parsed text.
                int h = wheelview_h.getCurrentPosition();
                int min = wheelview_min.getCurrentPosition();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("TimeType",type);
                bundle.putInt("h",h);
                bundle.putInt("min",min);
                intent.putExtras(bundle);
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the h,
                // min and TimeType extras without relying on RESULT_OK.
                WheeIViewActivity.this.setResult(0, intent);
                WheeIViewActivity.this.finish();
            }
        });
    }
}

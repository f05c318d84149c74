package com.evvivo.goband.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the sub-screens: a back button on the left, a centred title and an optional text
 * action on the right. The children are built here, so the layout only places the bar.
 */
public class CommonTopBar extends RelativeLayout {

    private TextView mLeft;//返回
    private TextView mTitle;//标题
    private TextView mRight;//右侧文字按钮

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // Children are centred vertically rather than matched to the parent's height, which a
        // wrap_content RelativeLayout would stretch to the whole screen.
        setMinimumHeight(pad * 4);
        mLeft = newText(20, pad);
        mLeft.setText("<");
        mLeft.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeft, lp);

        mTitle = newText(18, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);

        mRight = newText(16, pad);
        mRight.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRight, lp);
    }

    private TextView newText(int sp, int pad) {
        TextView tv = new TextView(getContext());
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        return tv;
    }

    /**
     * 显示返回按钮，点击关闭所在的Activity
     */
    public void setUpNavigateMode() {
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A layout's android:theme wraps the activity in a ContextThemeWrapper.
                Context context = getContext();
                while (!(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Shows the back button with the caller's action in place of finishing the activity.
     */
    public void setLeftClick(OnClickListener l) {
        mLeft.setVisibility(VISIBLE);
        mLeft.setOnClickListener(l);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置背景颜色 (a colour value, not a resource id)
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * 右侧文字按钮, e.g. save or sure
     */
    public void setUpTextOption(String text, OnClickListener l) {
        mRight.setText(text);
        mRight.setVisibility(VISIBLE);
        mRight.setOnClickListener(l);
    }
}

/*
 * Gives a button a pill shape: a translucent white fill and a white outline, with a corner radius
 * reset to half the height on every size change.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button with fully rounded ends: a translucent white fill with a white outline.
 */
public class RoundButton extends AppCompatButton {

    /**
     * Each button has its own drawable, so changing the radius on one button leaves the others
     * unchanged.
     */
    private GradientDrawable mBackground = new GradientDrawable();

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x33 is 51 of 255, a fill of about 20% white.
        mBackground.setColor(0x33ffffff);
        mBackground.setStroke(2, Color.WHITE);
        setBackground(mBackground);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆角半径为高度的一半
        mBackground.setCornerRadius(h / 2f);
    }
}

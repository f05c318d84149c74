/*
 * Draws a step ring whose size follows the smaller side of the view. setMax and setProgress store
 * their values and call postInvalidate, so they can be called from any thread. onDraw draws the
 * grey ring, then the progress arc when Max is positive, then the count and the label.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.goband.R;

/**
 * Step ring: a white arc fills clockwise from 12 o'clock by progress/Max (full at or above Max),
 * with the step count and the "steps" label inside.
 */
public class RoundProgressView extends View {

    private Paint mPaint;//圆环画笔
    private Paint mPaint2;//文字画笔
    /**
     * A Max of 0 or less draws only the background ring and the count.
     */
    private int Max = 0;
    private int progress = 0;
    /**
     * Reused on each draw so no rectangle is allocated per frame.
     */
    private RectF oval = new RectF();

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.WHITE);
        mPaint2.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        Max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xCenter = getWidth() / 2f;
        float yCenter = getHeight() / 2f;
        float stroke = Math.min(getWidth(), getHeight()) / 15f;
        // Worked example: a 300 by 300 view gives a stroke of 20 and a radius of 130, keeping the
        // stroke inside the view.
        float radius = Math.min(xCenter, yCenter) - stroke;
        mPaint.setStrokeWidth(stroke);
        //圆环背景
        mPaint.setColor(getResources().getColor(R.color.light_white));
        canvas.drawCircle(xCenter, yCenter, radius, mPaint);
        //进度
        if (Max > 0) {
            mPaint.setColor(Color.WHITE);
            oval.set(xCenter - radius, yCenter - radius, xCenter + radius, yCenter + radius);
            // Progress is capped at Max: 2500 of 10000 sweeps 90 degrees, and 12000 of 10000
            // sweeps the full 360.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, Max) / Max, false, mPaint);
        }
        //步数
        mPaint2.setTextSize(getResources().getDimension(R.dimen.font1));
        // Offsetting the baseline by a third of the text size places the digits roughly at the
        // vertical centre.
        canvas.drawText(String.valueOf(progress), xCenter, yCenter + mPaint2.getTextSize() / 3, mPaint2);
        mPaint2.setTextSize(getResources().getDimension(R.dimen.font2));
        canvas.drawText(getResources().getString(R.string.steps), xCenter, yCenter + radius * 0.5f, mPaint2);
    }
}

/*
 * Draws one bar per slot in xValue, thinned x labels below a baseline, and an optional dashed goal
 * line labelled with its value. The setters only store data. Only fresh recomputes the y range
 * from the goal and the values and posts a redraw, so callers set goal, labels and values first
 * and then call fresh. onDraw sizes the plot area from padding and the label text size.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evvivo.goband.R;

/**
 * Bar chart of one value per slot (hours, days or months) with a dashed goal line. The y axis runs
 * from 0 to the larger of the goal and the highest value; x labels are thinned to about 12.
 */
public class RecordChartView extends View {

    private Paint mBarPaint;//柱子画笔
    private Paint mGoalPaint;//目标线画笔
    private Paint mTextPaint;//文字画笔
    /**
     * A goal of 0 or less draws no goal line and leaves the y range to the values alone.
     */
    private int goal;
    private String[] xLabel;
    private int[] xValue;
    /**
     * Recomputed only in fresh, so values set without a later fresh are scaled against the old
     * range.
     */
    private int maxValue;//y轴最大值

    public RecordChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint = new Paint();
        mBarPaint.setAntiAlias(true);
        mBarPaint.setColor(getResources().getColor(R.color.white));
        mGoalPaint = new Paint();
        mGoalPaint.setAntiAlias(true);
        mGoalPaint.setStyle(Paint.Style.STROKE);
        mGoalPaint.setStrokeWidth(2);
        mGoalPaint.setColor(getResources().getColor(R.color.light_green));
        mGoalPaint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    /**
     * 设置目标值
     */
    public void setGoal(int goal) {
        // Storing the goal does not redraw; fresh applies it.
        this.goal = goal;
    }

    /**
     * 设置x轴坐标
     */
    public void setxLabel(String[] xLabel) {
        this.xLabel = xLabel;
    }

    /**
     * 设置每个柱子的数值
     */
    public void setxValue(int[] xValue) {
        this.xValue = xValue;
    }

    /**
     * 刷新数据的方法: recomputes the y range and redraws; callable from any thread.
     */
    public void fresh() {
        // Worked example: a goal of 8000 and a top value of 9500 give maxValue 9500, so the goal
        // line sits at about 84% of the plot height.
        maxValue = goal;
        if (xValue != null) {
            for (int v : xValue) {
                maxValue = Math.max(maxValue, v);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (xValue == null || xValue.length == 0) {
            return;
        }
        float textSize = mTextPaint.getTextSize();
        // One text size of margin on each side leaves room for the end labels and the goal number;
        // the bottom margin holds the x labels under the axis.
        float left = getPaddingLeft() + textSize;
        float right = getWidth() - getPaddingRight() - textSize;
        float top = getPaddingTop() + textSize * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.8f;
        float slot = (right - left) / xValue.length;
        // A yScale of 0 when maxValue is 0 avoids dividing by zero, and every bar then has zero
        // height.
        float yScale = maxValue > 0 ? (bottom - top) / maxValue : 0;
        // Only every step-th label is drawn so that 24 to 31 slots stay readable.
        int step = xValue.length > 12 ? (xValue.length + 11) / 12 : 1;
        for (int i = 0; i < xValue.length; i++) {
            float x = left + slot * (i + 0.5f);
            if (xValue[i] > 0) {
                // Bars are 60% of the slot width and centred in it; values of zero or below draw
                // nothing.
                canvas.drawRect(x - slot * 0.3f, bottom - xValue[i] * yScale, x + slot * 0.3f, bottom, mBarPaint);
            }
            // The labels may be fewer than the values or contain nulls; such slots are simply left
            // unlabelled.
            if (xLabel != null && i < xLabel.length && xLabel[i] != null && i % step == 0) {
                canvas.drawText(xLabel[i], x, bottom + textSize * 1.4f, mTextPaint);
            }
        }
        //底部坐标轴
        canvas.drawLine(left, bottom, right, bottom, mBarPaint);
        //目标线
        if (goal > 0) {
            float y = bottom - goal * yScale;
            canvas.drawLine(left, y, right, y, mGoalPaint);
            // The text paint centres text, so shifting left by half the text width right-aligns
            // the goal number to the plot's right edge, just above the line.
            canvas.drawText(String.valueOf(goal), right - mTextPaint.measureText(String.valueOf(goal)) / 2, y - textSize * 0.4f, mTextPaint);
        }
    }
}

/*
 * Draws a heart rate ring with the value, the unit, a hint and a heart shape, and runs two
 * optional background threads that change the drawing state and call postInvalidate. startAnim
 * starts a sweep thread that steps progress, and startHeartAnim starts a thread that toggles
 * HeartScale. Each start or stop increments anims, and each sweep thread loops only while anims
 * still equals the value it captured, so a newer start or a stop ends the older loop. stopAnim
 * also ends the heart loop and resets the heart to its resting size. setData1 replaces the number
 * shown.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.goband.R;

/**
 * Heart rate ring, the twin of BloodRoundProgressView: the value with "BPM" and a pulsing heart
 * inside, and a white arc that sweeps round while a measurement runs.
 */
public class HeartRoundProgressView extends View {

    /**
     * Stays 0 until the first startAnim, so no arc is drawn before that. After that it stays 100,
     * and stopAnim only sets progress to 0, which draws a zero-length sweep.
     */
    private int Max = 0;
    /**
     * Written by the sweep thread and read by onDraw on the UI thread.
     */
    private volatile int progress = 0;
    private String data1 = "_ _";
    private String data2 = "BPM";
    private String heartHint = getResources().getString(R.string.click_for);
    private Paint mPaint;
    private Paint mPaint2;
    /**
     * One Path is reused and rebuilt on every draw, so no new path is allocated per frame.
     */
    private Path heart = new Path();
    private float HeartScale = 0.4f;
    /**
     * The heart thread's loop condition; stopAnim clears it.
     */
    private volatile boolean HeartAnim = true;
    private volatile int anims;//startAnim and stopAnim count it up, which ends an earlier sweep thread

    public HeartRoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring radius is a 1.6th of half the width; 20 px leave room for the stroke.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / 1.6f) + 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mXCenter = getWidth() / 2f;
        float mRingRadius = mXCenter / 1.6f;
        // Worked example: a width of 320 gives a radius of 100 and a centre y of 110, matching the
        // measured height of 220 with 10 px above and below the ring.
        float mYCenter = mRingRadius + 10;
        mPaint.setStrokeWidth(getWidth() * 0.016f);

        //画圆环背景
        mPaint.setColor(getResources().getColor(R.color.light_white));
        canvas.drawCircle(mXCenter, mYCenter, mRingRadius, mPaint);
        //测量中的白色圆弧
        if (Max > 0) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            RectF oval = new RectF(mXCenter - mRingRadius, mYCenter - mRingRadius, mXCenter + mRingRadius, mYCenter + mRingRadius);
            // Integer arithmetic with Max 100 sweeps from 12 o'clock. Progress 25 gives 90
            // degrees, and progress 1 gives 3 degrees because 360/100 is truncated.
            canvas.drawArc(oval, -90, progress * 360 / Max, false, mPaint);
        }

        // 画心率值
        mPaint2.setColor(Color.WHITE);
        mPaint2.setTextSize(getResources().getDimension(R.dimen.font1));
        // The value is centred by measuring its width, with the baseline slightly above the ring
        // centre.
        canvas.drawText(data1, mXCenter - mPaint2.measureText(data1) / 2, mYCenter - mRingRadius * 0.1f, mPaint2);
        // 画BPM
        mPaint2.setTextSize(getResources().getDimension(R.dimen.font2));
        // The unit is drawn starting at the centre line, not centred on it, so it sits right of
        // centre and leaves room for the heart on the left.
        canvas.drawText(data2, mXCenter, mYCenter + mRingRadius * 0.4f, mPaint2);
        // 画点击获取数据
        canvas.drawText(heartHint, mXCenter - mPaint2.measureText(heartHint) / 2, mYCenter + mRingRadius * 0.7f, mPaint2);

        // 画心形, left of the unit text, sized by HeartScale
        float s = mRingRadius * HeartScale * 0.4f;
        // Worked example: radius 100 and scale 0.4 give s = 16, which puts the heart's centre 19.2
        // px left of the ring's centre.
        float cx = mXCenter - s * 1.2f;
        float cy = mYCenter + mRingRadius * 0.4f - s * 0.4f;
        heart.reset();
        // The path starts at the bottom tip. The two cubic curves mirror each other about cx and
        // meet at the notch on top.
        heart.moveTo(cx, cy + s * 0.5f);
        heart.cubicTo(cx - s * 1.1f, cy - s * 0.2f, cx - s * 0.5f, cy - s * 0.9f, cx, cy - s * 0.35f);
        heart.cubicTo(cx + s * 0.5f, cy - s * 0.9f, cx + s * 1.1f, cy - s * 0.2f, cx, cy + s * 0.5f);
        mPaint2.setColor(Color.rgb(255, 82, 82));
        canvas.drawPath(heart, mPaint2);
    }

    public void setData1(String data1) {
        this.data1 = data1;
        invalidate();
    }

    /**
     * 开始测量动画: the arc steps every 40 ms until stopAnim sets progress to 0.
     */
    public void startAnim() {
        Max = 100;
        progress = 1;
        // The captured generation lets this thread notice, after its current sleep, that a later
        // start or stop has moved anims on.
        final int anim = ++anims;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (anim == anims) {
                    // Progress rises once per 40 ms step and wraps from 100 back to 1, so the arc
                    // refills about every four seconds instead of staying full.
                    progress++;
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    postInvalidate();
                    if (progress == 100) {
                        progress = 1;
                    }
                }
            }
        }).start();
    }

    /**
     * 停止测量动画
     */
    public void stopAnim() {
        anims++;
        progress = 0;
        // Clearing the flag ends the heart thread on its next loop check, and resetting the scale
        // redraws the heart at its resting size.
        HeartAnim = false;
        HeartScale = 0.4f;
        postInvalidate();
    }

    /**
     * 开始心跳动画: the heart scale alternates between 0.4 and 0.5 every 300 ms.
     */
    public void startHeartAnim() {
        HeartAnim = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (HeartAnim) {
                    // The value alternates: 0.4 is below 0.45 and becomes 0.5, then 0.5 becomes
                    // 0.4.
                    HeartScale = HeartScale < 0.45f ? 0.5f : 0.4f;
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    postInvalidate();
                }
            }
        }).start();
    }
}

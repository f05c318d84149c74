/*
 * Draws a blood pressure dial: a ring, a white arc that grows clockwise from the top by progress
 * out of Max, a reading and its unit in the middle, a hint line below them and a small icon. Two
 * background threads animate it. The startAnim thread steps progress every 40 ms and the
 * startHeartAnim thread changes the icon scale every 300 ms, and both call postInvalidate.
 * stopAnim ends both loops, one through the anims counter and the other through the HeartAnim
 * flag. The setters only store values, which the next onDraw picks up.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.goband.R;
import com.vise.baseble.utils.BleLog;

public class BloodRoundProgressView extends View {

    /**
     * While Max is 0 onDraw skips the arc, which also keeps its sweep division from dividing by
     * zero; setMax or startAnim makes it positive.
     */
    private int Max = 0;
    /**
     * Volatile because the startAnim thread writes it while onDraw reads it on the UI thread.
     */
    private volatile int progress = 0;
    private String data1 = "_ _ /_ _";
    private String data2 = "mmHg";
    private String heartHint = getResources().getString(R.string.click_for);
    private Paint mPaint;
    private Paint mPaint2;
    private int mXCenter,mYCenter;//圆心位置
    private float mRingRadius;//圆环的半径
    private float RingRadius = 1.6f;
    private Bitmap bitmap;
    private Matrix matrix;//图片矩阵
    private float bitmapWidth;
    private float bitmapHeight;
    private float HeartScale =0.4f;
    private volatile boolean HeartAnim = true;
    private volatile int anims;//startAnim and stopAnim count it up, which ends an earlier sweep thread

    public BloodRoundProgressView(Context context) {
        super(context);
    }

    public BloodRoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onDraw uses the paints, icon bitmap and matrix that init creates.
        init();
    }

    public BloodRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The (int) cast binds before the division, so RingRadius 1.6f divides as 1; the height is
        // the passed width halved, doubled again, plus 20.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(widthMeasureSpec)/2/(int) RingRadius*2+20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is recomputed on every draw from the current width: for 800, mXCenter is 400,
        // the radius 400 / 1.6 = 250 and mYCenter 260, so the ring's top is at y 10.
        mXCenter = getWidth() / 2;
        mPaint.setStrokeWidth(getWidth() * 0.016f);
        mPaint2.setStrokeWidth(getWidth() * 0.0046f);
        mRingRadius = mXCenter/RingRadius;
        mYCenter = (int) mRingRadius+10;

        //画圆环背景
        mPaint.setColor(getResources().getColor(R.color.light_white));
        canvas.drawCircle(mXCenter, mYCenter, mRingRadius, mPaint);

        //然后画圆环
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 最外层矩形
        RectF oval = new RectF(mXCenter - mRingRadius, mYCenter  - mRingRadius, mXCenter + mRingRadius, mYCenter  + mRingRadius);

        if (Max>0) {
            // Integer math: progress 25 with Max 100 gives 25 * 360 / 100 = 90 degrees, a quarter
            // turn starting at -90, the top of the ring.
            canvas.drawArc(oval, -90, progress * 360 / Max, false, mPaint);  //绘制白色圆弧
        }

        // 画收缩压
        mPaint2.setTextSize(getResources().getDimension(R.dimen.font1));
        float textWidth = mPaint2.measureText(data1);
        // The reading is centred on mXCenter, with its baseline a tenth of the radius above the
        // centre; the unit text below it starts at mXCenter instead.
        canvas.drawText(data1,mXCenter-textWidth/2,mYCenter-mRingRadius*0.1f,mPaint2);

        // 画mmHg
        mPaint2.setTextSize(getResources().getDimension(R.dimen.activity_horizontal_margin));
        canvas.drawText(data2,mXCenter,mYCenter+mRingRadius*0.4f,mPaint2);

        // 画点击获取数据
        mPaint2.setTextSize(getResources().getDimension(R.dimen.font2));
        float textHint = mPaint2.measureText(heartHint);
        canvas.drawText(heartHint, mXCenter -textHint/2,mYCenter+mRingRadius*0.7f,mPaint2);
        matrix.reset();
        matrix.postScale(HeartScale, HeartScale);
        // Scale first, then translate, so the offsets use the scaled size: the icon's left edge is
        // 1.4 scaled widths left of centre, and 0.8 of its scaled height rises above the unit's
        // baseline.
        matrix.postTranslate(mXCenter-bitmapWidth*HeartScale*1.4f,mYCenter+mRingRadius*0.4f-bitmapHeight*HeartScale*0.8f);
        canvas.drawBitmap(bitmap, matrix, mPaint2);
    }

    //初始化画笔
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(0, 145, 137));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(Color.WHITE);
        mPaint2.setStyle(Paint.Style.FILL);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blood_img);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        matrix = new Matrix();
    }

    public void setMax(int Max){
        this.Max = Max;
    }

    public void setData1(String data1){
        this.data1 = data1;
    }

    public void setData2(String data2){
        this.data2 = data2;
    }


    /**
     * 开始测量动画
     */
    public void startAnim(){
        Max = 100;
        // The loop runs until stopAnim or a later startAnim counts anims up.
        progress = 1;
        // Each start takes its own number, and its thread runs only while anims still equals it,
        // so a newer startAnim or a stopAnim ends it at its next check.
        final int anim = ++anims;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (anim == anims) {
                    // progress climbs in 40 ms steps with one redraw each, and after reaching 100
                    // it drops back to 1, so a full turn takes about four seconds.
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
    public void stopAnim(){
        // anims ends the startAnim loop, HeartAnim false ends the icon loop, and the scale returns
        // to its resting 0.4.
        anims++;
        progress = 0;
        HeartAnim = false;
        HeartScale = 0.4f;
    }

    /**
     * 开始icon动画
     */
    public void startHeartAnim(){
        HeartAnim = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(HeartAnim){
                    // Below 0.5 the scale gains 0.1 and otherwise it loses 0.1, so from the
                    // resting 0.4 it alternates between about 0.5 and 0.4 until stopAnim clears
                    // HeartAnim.
                    if (HeartScale<0.5f){
                        HeartScale+=0.1f;
                    }else {
                        HeartScale-=0.1f;
                        BleLog.e("3");
                    }
                    BleLog.e("HeartScale",String.valueOf(HeartScale));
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

/*
 * Draws a 24-hour clock dial and overlays coloured arcs for light, deep and awake sleep, with the
 * sleep title and total time in the centre. setSleepData stores the samples, and SleepTypeData
 * splits them by type code. setRadianList merges each run of consecutive samples into a Radian
 * arc, using getStartRadian to turn the run's first hour and minute into a canvas angle. onDraw
 * recomputes the geometry from the width, draws the faint ring and the hour ticks, and then calls
 * canvasSleepData, which paints the stored arcs.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.goband.R;
import com.vise.baseble.utils.BleLog;

import java.util.ArrayList;
import java.util.List;

public class SleepRoundView extends View {

    private Paint mPaint;
    private Paint mPaint1;
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * Input samples; the three lists below are cleared and refilled from it on each setSleepData
     * call.
     */
    private List<SleepData> SleepDataList=new ArrayList<>();
    private List<SleepData> LightSleepDataList=new ArrayList<>();
    private List<SleepData> DeepSleepList=new ArrayList<>();
    private List<SleepData> WakeSleepList=new ArrayList<>();
    /**
     * Arcs in drawing order: all light, then all deep, then all awake, so later types paint over
     * earlier ones where they overlap.
     */
    private List<Radian> RadianList=new ArrayList<>();
    private int mXCenter;
    private int mYCenter;
    /**
     * Set at the top of onDraw and then reduced by canvasSleepData, so its value depends on where
     * in a draw it is read.
     */
    private float mRingRadius;
    private float bitmapWidth;
    private float bitmapHeight;
    private String SleepTimeCount="0h 0min";
    private boolean isInvalidate=false;
    private int SleepCount;

    public SleepRoundView(Context context) {
        super(context);
        init();
    }

    public SleepRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SleepRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(0, 145, 137));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint1=new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.WHITE);
        mPaint1.setStyle(Paint.Style.FILL);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a width of 1000 gives a centre x of 500, a radius of about 277.8, a centre y of
        // 277 + 48 = 325 and a ring stroke of 92.
        mXCenter=getWidth()/2;
        mPaint.setStrokeWidth(getWidth()*0.092f);
        mRingRadius=mXCenter/1.8f;
        mYCenter= (int) mRingRadius+ (int) (getWidth()*0.048f);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(50);
        canvas.drawCircle(mXCenter,mYCenter,mRingRadius,mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setAlpha(255);
        mPaint.setStrokeWidth(3);
        int len= (int) (getWidth()*0.027f);
        canvas.save();
        // Ticks are drawn around the ring's centre, and each loop iteration rotates the canvas 15
        // degrees, so the 24 ticks cover the full circle.
        canvas.translate(mXCenter,mYCenter);
        mPaint1.setTextSize(getWidth()*0.03f);
        // 24 hour ticks, labelled every 6 hours
        for (int i=0;i<24;i++){
            // At 0, 6, 12 and 18 the tick is painted transparent and the hour number is drawn
            // instead; rotating by i*-15 cancels the accumulated rotation so the label stays
            // upright, placing 0 at the top, 6 right, 12 bottom and 18 left.
            if (i%6==0){
                mPaint.setColor(Color.TRANSPARENT);
                String s = i + "";
                Rect bounds=new Rect();
                mPaint1.getTextBounds(s,0,s.length(),bounds);
                canvas.save();
                canvas.translate(0,-mXCenter/1.8f-getWidth()*0.045f+(bounds.bottom-bounds.top));
                canvas.rotate(i*-15);
                canvas.drawText(s,-(bounds.right-bounds.left)/2,bounds.bottom,mPaint1);
                canvas.restore();
            }else
                mPaint.setColor(Color.WHITE);
            // Each tick starts just outside the ring and runs slightly more than len toward the
            // centre.
            canvas.drawLine(0,-mXCenter/1.8f-getWidth()*0.045f,0,len+(-mXCenter/1.9f-getWidth()*0.045f),mPaint);
            canvas.rotate(15);
        }
        canvas.restore();
        canvas.save();
        canvas.translate(0,0);
        // Arcs are drawn before the text, and canvasSleepData shrinks mRingRadius, so the centred
        // text below is placed using the smaller radius.
        canvasSleepData(canvas);
        mPaint1.setTextSize(getResources().getDimension(R.dimen.font2));
        String title=getResources().getString(R.string.sleep_time);
        float textLengh = mPaint1.measureText(title);
        canvas.drawText(title,mXCenter -textLengh/2, mYCenter - mRingRadius*0.3f, mPaint1);
        mPaint1.setTextSize(getResources().getDimension(R.dimen.font1));
        float textLength1 = mPaint1.measureText(SleepTimeCount);
        canvas.drawText(SleepTimeCount,mXCenter - textLength1/2, mYCenter + mRingRadius*0.1f, mPaint1);
        canvas.restore();
    }
    private void canvasSleepData(Canvas canvas){
        mPaint.setStrokeWidth(getWidth()*0.04f);
        // Starting colour for the first arc; an arc whose type matches none of the branches keeps
        // the previous arc's colour.
        mPaint.setColor(getResources().getColor(R.color.colorSleepAwake));
        mRingRadius=mXCenter/1.98f;
        RectF mRect = new RectF(mXCenter-mRingRadius, mYCenter-mRingRadius , mXCenter+mRingRadius, mYCenter+mRingRadius);
        for (int i=0;i<RadianList.size();i++){
            if (i==RadianList.size()-1){
                BleLog.e("last"+RadianList.get(i).getType());
            }

            if (RadianList.get(i).getType()==19){
                mPaint.setColor(getResources().getColor(R.color.colorSleepLight));
            }else if (RadianList.get(i).getType()==20){
                mPaint.setColor(getResources().getColor(R.color.colorSleepDeep));
            }else if (RadianList.get(i).getType()==17 || RadianList.get(i).getType()==18 || RadianList.get(i).getType()==21){
                mPaint.setColor(getResources().getColor(R.color.colorSleepAwake));
            }
            // drawArc measures 0 at 3 o'clock and turns clockwise, the convention getStartRadian
            // maps into.
            canvas.drawArc(mRect, RadianList.get(i).getStartRadian(),RadianList.get(i).getRadian(),false, mPaint);
        }

    }

    /**
     * Maps a clock time onto that convention at 15 degrees per hour: 6h gives 0, 12h gives 90, 18h
     * gives -180 and 24h gives -90, which matches the dial labels.
     */
    private float getStartRadian(int h,int min){
        float startRadian=0;
        if (h>=18 && h<=24){
            if (min>0){
                // Minutes are floored to tens at 2.5 degrees each; 22h35 gives 4*15-180+3*2.5 =
                // -112.5.
                startRadian=(h-18)*15-180+min/10*2.5f;
            }else {
                startRadian=(h-18)*15-180;
            }
        }else if (h>0 && h<6){
            if (min>0){
                startRadian=-(6-h)*15+min/10*2.5f;
            }else {
                startRadian=-(6-h)*15;
            }
        }else if (h>12 && h<18){
            if (min>0){
                startRadian=180-(18-h)*15+min/10*2.5f;
            }else {
                startRadian=180-(18-h)*15;
            }
        }else if (h>=6 && h<=12){
            if (min>0){
                startRadian=90-(12-h)*15+min/10*2.5f;
            }else {
                startRadian=90-(12-h)*15;
            }
        }
        return startRadian;
    }


    /**
     * Sample types are sorted into the light (19), deep (20) and awake (17, 18, 21) lists; samples
     * of any other type get no arc.
     */
    private void SleepTypeData(){
        LightSleepDataList.clear();
        DeepSleepList.clear();
        WakeSleepList.clear();
        RadianList.clear();
        for (int i = 0; i< SleepDataList.size(); i++){
            if (SleepDataList.get(i).getType()==19){
                LightSleepDataList.add(SleepDataList.get(i));
            }else if (SleepDataList.get(i).getType()==20){
                DeepSleepList.add(SleepDataList.get(i));
            }else if (SleepDataList.get(i).getType()==17 || SleepDataList.get(i).getType()==18 || SleepDataList.get(i).getType()==21){
                WakeSleepList.add(SleepDataList.get(i));
            }
        }
        setRadianList(LightSleepDataList);
        setRadianList(DeepSleepList);
        setRadianList(WakeSleepList);
        invalidate();

    }

    // Merges consecutive samples into arcs of 2.5 degrees per sample
    private void setRadianList(List<SleepData> SleepDataList){
        // len counts how many earlier samples belong to the open run, so the run starts at index
        // i-len and spans len+1 samples.
        float startRadian=0;
        float radian=0;
        int len=0;
        for (int i=0;i<SleepDataList.size();i++){
            // The last sample closes whatever run is open; a one-sample list yields a single
            // 2.5-degree arc.
            if(i==SleepDataList.size()-1){
                startRadian=getStartRadian(SleepDataList.get(i-len).getH(),SleepDataList.get(i-len).getMin());
                radian=(len+1)*2.5f;
                RadianList.add(new Radian(startRadian,radian,SleepDataList.get(i).getType()));
                break;
            }
            // The pair 2450 followed by 100 counts as contiguous and extends the run.
            if (SleepDataList.get(i).getTime()==2450
                    && SleepDataList.get(i+1).getTime()==100){
                len++;
            }else if (SleepDataList.get(i+1).getTime()-SleepDataList.get(i).getTime()==50
                    && SleepDataList.get(i+1).getH()==SleepDataList.get(i).getH()){
                startRadian=getStartRadian(SleepDataList.get(i-len).getH(),SleepDataList.get(i-len).getMin());
                radian=(len+1)*2.5f;
                RadianList.add(new Radian(startRadian,radian,SleepDataList.get(i).getType()));
                len = 0;
            }else if (SleepDataList.get(i+1).getTime()-SleepDataList.get(i).getTime()==10 || SleepDataList.get(i+1).getTime()-SleepDataList.get(i).getTime()==50){
                len++;
            }else {
                // Any other gap closes the run; for example, steps of 10, 10 and then 30 produce
                // one arc of 3*2.5 = 7.5 degrees starting at the first of those samples.
                startRadian=getStartRadian(SleepDataList.get(i-len).getH(),SleepDataList.get(i-len).getMin());
                radian=(len+1)*2.5f;
                RadianList.add(new Radian(startRadian,radian,SleepDataList.get(i).getType()));
                len=0;
            }
        }
    }

    /**
     * Rebuilds every arc and calls invalidate, so it belongs on the UI thread.
     */
    public void setSleepData(List<SleepData> SleepDataList,String SleepTimeCount){
        this.SleepDataList=SleepDataList;
        this.SleepTimeCount=SleepTimeCount;
        SleepTypeData();
    }
    /**
     * One drawable arc: start angle, sweep in degrees and the sleep type code that selects its
     * colour.
     */
    public class Radian {
        float startRadian;
        float radian;
        int type;

        public float getStartRadian() {
            return startRadian;
        }

        public void setStartRadian(float startRadian) {
            this.startRadian = startRadian;
        }

        public float getRadian() {
            return radian;
        }

        public void setRadian(float radian) {
            this.radian = radian;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Radian(float startRadian, float radian,int type) {
            this.startRadian = startRadian;
            this.radian = radian;
            this.type=type;
        }
    }

    /**
     * One sleep sample: a time value that setRadianList compares between neighbours, the hour and
     * minute used for the arc angle, and the type code.
     */
    public static  class SleepData{
        private int time;
        private int h;
        private int min;
        private int type;

        public SleepData(int time, int h, int min,int type) {
            this.time = time;
            this.h = h;
            this.min = min;
            this.type=type;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

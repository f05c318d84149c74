/*
 * Draws a circular step-progress ring with a centred step count and a kcal/time row split by a
 * short vertical divider. onMeasure derives the ring geometry from the padded size, and onDraw
 * paints the outer circle, the ring track, the white progress arc and then the text. setProgress
 * shows the new value as text at once and animates the arc from a background thread that steps the
 * volatile progress field and calls postInvalidate. The runs counter is shared with those threads
 * so that only the latest animation keeps running.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.goband.R;

public class RunningRoundProgressView extends View {
	//画笔
	private Paint mPaint;
	private Paint mPaint2;
	//圆心xy坐标
	private int mXCenter;
	private int mYCenter;
	//圆弧半径
	private float mRingRadius;
	/**
	 * Denominator of the arc sweep; while it stays 0, onDraw skips the progress arc and draws only
	 * the track and text.
	 */
	private int Max=0;
	public void setMax(int max){
	    Max=max;
    }
	/**
	 * Written by the animation thread and read by onDraw on the UI thread, hence volatile.
	 */
	private volatile int progress=0;
	private volatile int runs;//each setProgress counts it up, which ends the earlier thread
	private String title="0";
	private String data="0";
	private String kcal="0Kcal";
	private String time="0h0min";
	/**
	 * Divisor applied to the padded height, so the ring radius is half of it.
	 */
	private float RingRadius=2f;
    private Rect rect=new Rect();
	/**
	 * Read from resources when the view is built; the setters below do not invalidate, so new
	 * sizes show on the next draw.
	 */
	private float tvStepSize=getResources().getDimension(R.dimen.font2);
	private float tvTitleSize=getResources().getDimension(R.dimen.font1);

	public void setStepTextSize(float size){
		tvStepSize=size;
	}

	public void setTitleTextSize(float size){
		tvTitleSize=size;
	}

	public void setKcal(String kcal,String time) {
    	this.kcal=kcal;
    	this.time=time;
    	invalidate();
    }


	public RunningRoundProgressView(Context context) {
		super(context);
		init();
	}

	public RunningRoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RunningRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a padded height of 300 gives a stroke of 20 (integer division), a radius of 150
		// and a centre y of 170, which puts the ring's outer edge 10 below the top; mXCenter is
		// half the padded width, with no left padding added.
		int xPaddingCenter = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int yPaddingCenter = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		mXCenter = xPaddingCenter / 2;
		mPaint.setStrokeWidth(yPaddingCenter/15);
		mRingRadius = yPaddingCenter/RingRadius;
		mYCenter = (int)mRingRadius+yPaddingCenter/15;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint2.setStyle(Paint.Style.STROKE);
		// Thin outline drawn 10% outside the track, using mPaint2 in stroke mode at width 2.
		canvas.drawCircle(mXCenter,mYCenter,mRingRadius*1.1f,mPaint2);
		mPaint.setColor(getResources().getColor(R.color.light_white));
		canvas.drawCircle(mXCenter, mYCenter, mRingRadius,mPaint);

		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		RectF oval=new RectF(mXCenter - mRingRadius, mYCenter - mRingRadius, mXCenter + mRingRadius, mYCenter + mRingRadius);
		if(Max>0){
			// Integer arithmetic starting from 12 o'clock: progress 2500 with Max 10000 gives
			// 2500*360/10000 = 90 degrees clockwise.
			canvas.drawArc(oval, -90, progress * 360 / Max, false, mPaint);
		}
			//步数
			title=getResources().getString(R.string.steps);
			mPaint2.setStyle(Paint.Style.FILL);
			mPaint2.setTextSize(tvStepSize);
			float textLength = mPaint2.measureText(title);
			canvas.drawText(title, mXCenter - textLength/2, mYCenter - mRingRadius*0.3f, mPaint2);
			//步数值
			mPaint2.setTextSize(tvTitleSize);
			float textLength1 = mPaint2.measureText(this.data);
			canvas.drawText(this.data, mXCenter - textLength1/2, mYCenter + mRingRadius*0.1f, mPaint2);
			//卡
			mPaint2.setTextSize(tvStepSize);
			// rect receives kcal's bounds and is reused to right-align kcal and to size the
			// divider's height.
			mPaint2.getTextBounds(kcal,0,kcal.length(), rect);
			// kcal ends one ring stroke-width left of centre, and time starts one stroke-width
			// right of it.
			canvas.drawText(kcal,(float)mXCenter-rect.width()-mPaint.getStrokeWidth(), mYCenter + mRingRadius*0.3f,mPaint2);
			//时间
			canvas.drawText(time,mXCenter+mPaint.getStrokeWidth(),mYCenter + mRingRadius*0.3f,mPaint2);
			//中间线
			canvas.drawLine(mXCenter,mYCenter + mRingRadius*0.3f-rect.height(),mXCenter,mYCenter + mRingRadius*0.3f,mPaint2);
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(0, 145, 137));
		mPaint.setStyle(Paint.Style.STROKE);

		mPaint2 = new Paint();
		mPaint2.setAntiAlias(true);
		mPaint2.setColor(Color.WHITE);
		mPaint2.setStyle(Paint.Style.FILL);
		mPaint2.setStrokeWidth(2);
	}

	public void setProgress(final int mProgress){
			data= String.valueOf(mProgress);
			// Taking a fresh token makes any earlier thread fail its run == runs check and stop.
			final int run = ++runs;
			new Thread(new Runnable() {
				@Override
				public void run() {
					progress=0;
					// With a target of 0 the loop never runs, so this single repaint is what
					// clears the arc.
					if (mProgress==0){
						postInvalidate();
					}
					// Steps of 10 every 3 ms until the target is reached or passed; a target of 25
					// ends at 30.
					while (run == runs && mProgress > progress) {
						progress = progress + 10;
						try {
							Thread.sleep(3);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						postInvalidate();
					}
				}
			}).start();
	}
}

/*
 * Draws a line chart of heart rate samples on a grid labelled 40 to 180, with time ticks along the
 * bottom. onMeasure and fresh run initParams, which derives the scales, origin and axis lengths
 * from the view size and xValue.length, so setxValue must come before measuring. Each onDraw
 * converts every sample into a point in mData through getData and joins the positive samples with
 * white segments. It then draws ticks, gridlines and labels, and rings the point at clickIndex
 * when isClick is set.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.evvivo.goband.R;

import java.util.ArrayList;
import java.util.List;

public class HeartChartView extends View {

    private Paint mDataLinePaint;//画数据线画笔
    private Paint mScaleLinePaint;//画刻度线画笔
    private Paint mScaleValuePaint;
    private Paint mBackColorPaint;

    private String[] xLabel = new String[576];
    private String[] yLabel = {"40", "60", "80", "100", "120", "140", "160", "180"};//左侧的坐标数值
    private String title = "心率值(次/分)";

    private String[] mDataLineColors = {"#fbbc14", "#fbaa0c", "#fbaa0c", "#fb8505", "#ff6b02", "#ff5400", "#ff5400"};//线的颜色

    private boolean isClick;
    private int clickIndex;
    private PopupWindow mPopWin;//自定义的popwindow
    private float yScale; // y轴刻度
    private float xScale; // x轴刻度
    private float startPointX; // 原点x坐标
    private float startPointY; // 原点y坐标
    private float yLength; // y轴长度
    private float xLength; // x轴长度
    private float textSize; // 字体大小
    private int[] xValue;//x轴数值
    /**
     * The 576 length of the default xLabel fixes the first dimension of mData, so xValue may hold
     * at most 576 samples; only columns 0 and 1 of each row, x and y, are filled.
     */
    private float[][] mData = new float[xLabel.length][yLabel.length];//转换后的x，y轴坐标点
    Rect bounds=new Rect(); //文本边框

    public HeartChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mDataLinePaint = new Paint();
        mScaleLinePaint = new Paint();
        mScaleValuePaint=new Paint();
        mBackColorPaint=new Paint();
        clickIndex= -1;
        mDataLinePaint.setAntiAlias(true);//抗锯齿
        mScaleLinePaint.setAntiAlias(true);//抗锯齿
        mScaleValuePaint.setAntiAlias(true);//抗锯齿
        mBackColorPaint.setAntiAlias(true);//抗锯齿
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDataLines(canvas);
        drawYAxisAndXScaleValue(canvas);
        drawXAxisAndYScaleValue(canvas);
        drawDataPoints(canvas);
    }

    private void drawBackColor(Canvas canvas) {
        // Shades every other band six samples wide: i = 0 fills the band just left of the origin,
        // i = 12 covers samples 6 to 12, i = 24 covers 18 to 24, and so on.
        for (int i = 0; i <= xValue.length; i += 6) {
            if ((i / 6) % 2 == 0)
                canvas.drawRect(startPointX + (i - 6) * xScale, startPointY, startPointX + i * xScale,
                        startPointY + yLength, mBackColorPaint);
        }
    }

    /**
     * 绘制Y轴和x轴上的数值
     * @param canvas
     */
    private void drawYAxisAndXScaleValue(Canvas canvas){
        int position = 0;
        // A tick comes every 24 samples but a label only at i = 0 and at odd tick counts: i = 24
        // is tick 2 and unlabelled, while i = 48 is tick 3 and labelled. xLabel therefore needs an
        // entry at each multiple of 24 below xValue.length.
        for (int i =0; i < xValue.length; i += 24){
            position++;
            canvas.drawLine(startPointX + i * xScale, startPointY + yScale / 2, startPointX + i * xScale, startPointY + yLength,
                    mScaleLinePaint);
            mScaleValuePaint.getTextBounds(xLabel[i],0,xLabel[i].length(),bounds); //文本边框
            if (i == 0) {
                canvas.drawText(xLabel[i], startPointX - bounds.width() / 2,
                        startPointY + yLength + bounds.height() + yScale / 15, mScaleValuePaint); // 横向数值
            } else {
                if (position % 2 != 0){ // 单数才绘制
                    canvas.drawText(xLabel[i], startPointX + i * xScale - bounds.width() / 2,
                            startPointY + yLength + bounds.height() + yScale / 15, mScaleValuePaint); // 横向数值
                }
            }
        }
        // 绘制最后一个24
        canvas.drawText("24", startPointX + 24 * 24 * xScale - bounds.width() / 2,
                startPointY + yLength + bounds.height() + yScale / 15, mScaleValuePaint); // 横向数值
        // 绘制最后一条刻度线
        canvas.drawLine(startPointX + xValue.length * xScale - xScale / 2, startPointY + yScale / 2,
                startPointX + xValue.length * xScale - xScale / 2, startPointY + yLength,
                mScaleLinePaint);
    }

    /**
     * 绘制X轴和Y轴上的数值
     * @param canvas
     */
    private void drawXAxisAndYScaleValue(Canvas canvas){
        // 绘制y轴的刻度
        for (int i = 0; i < yLabel.length; i++) {
            // Labels run in reverse, so the top gridline shows 180 and the eighth, at startPointY
            // + 7.5 * yScale, shows 40; each label ends xScale left of the origin and is centred
            // on its gridline.
            if (i < yLabel.length) {
                // 绘制纵向数值
                mScaleValuePaint.getTextBounds(yLabel[yLabel.length - 1 - i], 0, yLabel[yLabel.length - 1 - i].length(), bounds);
                canvas.drawText(yLabel[yLabel.length - 1 - i], startPointX - bounds.width()-xScale,
                        startPointY + yScale * (i + 0.5f) + bounds.height() / 2, mScaleValuePaint);
                // 绘制刻度线
                canvas.drawLine(startPointX, startPointY + (i + 0.5f) * yScale, startPointX + xLength,
                        startPointY + (i + 0.5f) * yScale, mScaleLinePaint);
            } else {// 绘制y轴的最后一条刻度线
                canvas.drawLine(startPointX, startPointY + (i + 0.5f) * yScale, startPointX + xLength,
                        startPointY + (i + 0.5f) * yScale, mScaleLinePaint);
            }
        }
        // 绘制下面的坐标轴
        canvas.drawLine(startPointX, startPointY + yLength, startPointX + xLength,
                startPointY + yLength, mScaleLinePaint);

    }

    /**
     * 绘制数据线
     *
     * @param canvas
     */
    private void drawDataLines(Canvas canvas) {
        getData();
        // 画数据线
        List<Integer> validIndexList = new ArrayList<>();
        for (int i = 0; i < xValue.length; i++) {
            // Samples of zero or below are left out and each pair of consecutive valid points is
            // joined, so a gap is bridged by one straight segment; fewer than two valid samples
            // draw no line.
            if (xValue[i] > 0) {
                validIndexList.add(i);
            }
        }
        for (int i = 0; i < validIndexList.size() - 1; i++) {
            mDataLinePaint.setColor(getResources().getColor(R.color.white));
            canvas.drawLine(mData[validIndexList.get(i)][0], mData[validIndexList.get(i)][1],
                    mData[validIndexList.get(i + 1)][0], mData[validIndexList.get(i + 1)][1],
                    mDataLinePaint);
        }
    }

    /**
     * 绘制数据点
     *
     * @param canvas
     */
    private void drawDataPoints(Canvas canvas) {
        //点击后绘制数据点
        if (isClick && clickIndex > -1) {
            mDataLinePaint.setColor(getResources().getColor(R.color.light_green));
            // A light green disc of radius 3 * xScale, with a white one of half that radius on
            // top, marks the chosen sample.
            canvas.drawCircle(mData[clickIndex][0], mData[clickIndex][1], xScale*3, mDataLinePaint);
            mDataLinePaint.setColor(Color.WHITE);
            canvas.drawCircle(mData[clickIndex][0], mData[clickIndex][1], xScale*1.5f, mDataLinePaint);
            // This colour from the seven-entry palette stays on the paint until the next white
            // segment is drawn.
            mDataLinePaint.setColor(Color.parseColor(mDataLineColors[clickIndex % 7]));
        }
    }

    /**
     * 绘制标题和底部修饰线
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        mDataLinePaint.getTextBounds(title, 0, title.length(), bounds);
        // The title is centred across the whole view width, with its baseline one yScale below the
        // bottom axis, and a short line runs from xScale / 20 to xScale / 2 left of its start.
        canvas.drawText(title, (getWidth() - bounds.width()) / 2,
                startPointY + yLength + yScale, mDataLinePaint);
        canvas.drawLine((getWidth() - bounds.width()) / 2 - xScale / 20,
                startPointY + yLength + yScale - bounds.height() / 2 + textSize / 4,
                (getWidth() - bounds.width()) / 2 - xScale / 2,
                startPointY + yLength + yScale - bounds.height() / 2 + textSize / 4, mDataLinePaint);
    }

    private void initParams() {
        // 获取控件宽和高
        float viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // 计算x轴和y轴的刻度
        yScale = viewHeight / (yLabel.length + 2);
        // Forty-eight extra sample widths leave room for the labels and margins: 576 samples in a
        // width of 1248 give xScale 1248 / 624 = 2, an origin 28 * 2 = 56 in, and an axis 574 * 2
        // = 1148 long.
        xScale = viewWidth / (xValue.length + 24*2);
        // 计算原点坐标
        startPointX = xScale * 7 * 4;
        startPointY = yScale / 2;
        // 计算x轴和y轴长度
        xLength = (xValue.length-2) * xScale;
        yLength = (yLabel.length + 0.5f) * yScale;
        // 计算画笔的宽度
        float scaleLineStrokeWidth = xScale*4 / 10;
        // 计算字体大小
        textSize = xScale * 4*4;
        float dataLineStrodeWidth = xScale;
        mBackColorPaint.setColor(0x11dede68);
        mScaleLinePaint.setStrokeWidth(scaleLineStrokeWidth);
        mScaleLinePaint.setColor(getResources().getColor(R.color.white));
        mScaleValuePaint.setColor(getResources().getColor(R.color.white));
        mScaleValuePaint.setTextSize(textSize);
        mDataLinePaint.setStrokeWidth(dataLineStrodeWidth);
        mDataLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mDataLinePaint.setTextSize(textSize * 1.5f);
    }

    /**
     * 将每个数值转换为坐标点
     *
     */
    private void getData() {
        float containerLeft = startPointX;
        // 获取最下面的刻度所在y轴坐标
        float zeroY = startPointY + yLength - yScale;
        for (int i = 0; i < xValue.length; i++) {
            mData[i][0] = containerLeft + i * xScale;
            // Above 40, each 20 of value is one yScale: 80 gives 400 - 50 * 2 = 300, the gridline
            // labelled 80.
            mData[i][1] = zeroY - yScale * (xValue[i] - Float.parseFloat(yLabel[0])) / (Float.parseFloat(yLabel[1]) - Float.parseFloat(yLabel[0]));
            if (xValue[i] < Float.parseFloat(yLabel[0])) {// 如果低于基准刻度
                // Below 40 the scale changes so that 0 lands on the bottom axis and 40 on zeroY:
                // 20 gives 400 + 50 - 25 = 425.
                mData[i][1] = zeroY + yScale - yScale * xValue[i] / Float.parseFloat(yLabel[0]);// 改变基准值所在y轴坐标
            }
        }
    }

    /**
     * 设置x轴坐标
     * @param xLabel
     */
    public void setxLabel(String[] xLabel){
        this.xLabel=xLabel;
    }

    /**
     * 设置y轴数值的方法
     * @param xValue
     */
    public void setxValue(int[] xValue){
        // Nothing is recalculated here; fresh reruns initParams for the new length and schedules a
        // redraw.
        this.xValue = xValue;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * 刷新数据的方法
     */
    public void fresh(){
        // Clears the click marker and recomputes the layout; postInvalidate lets this be called
        // off the UI thread.
        isClick = false;
        initParams();
        postInvalidate();
    }

}

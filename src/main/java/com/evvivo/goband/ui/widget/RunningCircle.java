/*
 * Draws a circle sized to the smaller of the view's width and height. With no bitmap, onDraw draws
 * a faint ring and, while running is true, a white quarter arc that advances and queues the next
 * frame. Once a bitmap is set, onDraw fills the circle through the shader and returns before
 * queuing, so the arc stops.
 */
package com.evvivo.goband.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evvivo.goband.R;

/**
 * Round avatar. Until stop() is called an arc runs round the empty circle as a waiting sign;
 * setImgSrc then shows the picture cropped to the circle, centred and scaled to fill it.
 */
public class RunningCircle extends View {

    private Paint mPaint;//头像画笔
    private Paint mRingPaint;//圆环画笔
    private Bitmap mBitmap;
    private Matrix matrix = new Matrix();
    private RectF oval = new RectF();
    private boolean running = true;
    /**
     * Start of the arc in degrees, advanced by 6 each frame and kept in 0..354.
     */
    private int angle = 0;

    public RunningCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4);
    }

    public void setImgSrc(Bitmap bitmap) {
        mBitmap = bitmap;
        // UserFragment.takeSuccess may pass null when the file does not decode; that clears it.
        mPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * 停止转圈动画
     */
    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Minus half the 4 px stroke, so the ring stays inside the view.
        float radius = Math.min(cx, cy) - 2;
        if (mBitmap != null) {
            // The shorter side maps to the diameter: radius 100 and a 400x300 bitmap give scale
            // 200/300, so the 400 side spans about 267 and its ends fall outside the circle.
            float scale = 2 * radius / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(cx - mBitmap.getWidth() * scale / 2, cy - mBitmap.getHeight() * scale / 2);
            // The shader is set whenever mBitmap is non-null, since setImgSrc sets both together.
            mPaint.getShader().setLocalMatrix(matrix);
            canvas.drawCircle(cx, cy, radius, mPaint);
            return;
        }
        mRingPaint.setColor(getResources().getColor(R.color.light_white));
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        if (running) {
            mRingPaint.setColor(Color.WHITE);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, angle, 90, false, mRingPaint);
            angle = (angle + 6) % 360;
            // Each frame queues the next about 16 ms later, so one turn of 60 steps takes about a
            // second; once running is false or a bitmap is set, no further frame is queued.
            postInvalidateDelayed(16);
        }
    }
}

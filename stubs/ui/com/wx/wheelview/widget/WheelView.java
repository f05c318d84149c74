// Small replacement for WheelView of the WheelView library (com.wx.wheelview), written from this
// app's calls: a ListView wheelSize rows high whose selected row sits in the middle (padding lets
// the first and last rows get there); a scroll snaps to the middle row and a tap selects a row.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    public static final int ROW_HEIGHT_DP = 45;
    public static final int TEXT_SIZE_SP = 16;

    /** Holo: lines above and below the selected row. */
    public enum Skin { Holo }

    public static class WheelViewStyle {
        public int holoBorderColor = 0xFF83CDE6;
        public int backgroundColor = Color.TRANSPARENT;
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
        public int selectedTextSize = TEXT_SIZE_SP;
    }

    private final int mRowHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<T> mAdapter;
    private int mWheelSize;
    private int mSelection;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private String mExtraText;
    private int mExtraTextColor, mExtraTextSize, mExtraMargin;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setClipToPadding(false);
        setWheelSize(3);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int middle = getPaddingTop() + mRowHeight / 2;
                for (int i = 0; scrollState == SCROLL_STATE_IDLE && i < getChildCount(); i++) {
                    if (getChildAt(i).getTop() <= middle && getChildAt(i).getBottom() > middle) {
                        setSelection(getFirstVisiblePosition() + i);
                    }
                }
            }

            /** Also runs after each layout: marks the selected row. */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (int i = 0; i < getChildCount(); i++) {
                    TextView row = (TextView) getChildAt(i);
                    boolean selected = firstVisibleItem + i == mSelection;
                    float scale = selected ? (float) mStyle.selectedTextSize / TEXT_SIZE_SP : 1;
                    row.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
                    row.setScaleX(scale);
                    row.setScaleY(scale);
                }
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        setSelection(mSelection);
    }

    public void setWheelData(List<T> list) {
        mAdapter.setData(list);
        setSelection(mSelection);
    }

    /** Number of rows shown; the view is that many rows high. */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        setPadding(0, wheelSize / 2 * mRowHeight, 0, wheelSize / 2 * mRowHeight);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        setBackgroundColor(style.backgroundColor);
        setSelection(mSelection);
    }

    /** Text drawn margin px right of the middle row's centre, e.g. a unit; size in px. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraMargin = margin;
        invalidate();
    }

    /** Selects the item at this index of the wheel data (kept when the data comes later). */
    @Override
    public void setSelection(int selection) {
        mSelection = mAdapter == null || mAdapter.getCount() == 0 ? selection
                : Math.max(0, Math.min(selection, mAdapter.getCount() - 1));
        super.setSelection(mSelection);
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRowHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    /** Puts the selection in the middle again now that the padding is measured. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        super.setSelection(mSelection);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float top = getPaddingTop();
        if (mSkin == Skin.Holo) {
            mPaint.setColor(mStyle.holoBorderColor);
            mPaint.setStrokeWidth(2);
            canvas.drawLine(0, top, getWidth(), top, mPaint);
            canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mPaint);
        }
        if (mExtraText != null) {
            mPaint.setColor(mExtraTextColor);
            mPaint.setTextSize(mExtraTextSize);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mExtraText, getWidth() / 2f + mExtraMargin, top + (mRowHeight - fm.bottom - fm.top) / 2, mPaint);
        }
    }
}

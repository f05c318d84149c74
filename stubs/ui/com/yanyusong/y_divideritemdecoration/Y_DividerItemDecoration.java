// Small replacement for Y_DividerItemDecoration 1.x (com.yanyusong.y_divideritemdecoration),
// written from this app's calls: lines of one width and colour along the sides of each item that
// the subclass asks for.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * getItemOffsets reserves lineWidth pixels on each side the subclass flags, and onDraw paints that
 * reserved strip for each visible child, moved by its translation; top and bottom lines stretch
 * across any flagged side lines so the corners are filled.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int lineWidth;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context, float lineWidthDp, @ColorInt int colorRGB) {
        lineWidth = Math.round(lineWidthDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(colorRGB);
    }

    /** For the item at itemPosition: whether its left, top, right and bottom sides get a line. */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    private boolean[] sides(View child) {
        return getItemSidesIsHaveOffsets(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] s = sides(view);
        outRect.set(s[0] ? lineWidth : 0, s[1] ? lineWidth : 0, s[2] ? lineWidth : 0, s[3] ? lineWidth : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean[] s = sides(child);
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            if (s[0]) {
                c.drawRect(left - lineWidth, top, left, bottom, paint);
            }
            if (s[1]) {
                c.drawRect(left - (s[0] ? lineWidth : 0), top - lineWidth, right + (s[2] ? lineWidth : 0), top, paint);
            }
            if (s[2]) {
                c.drawRect(right, top, right + lineWidth, bottom, paint);
            }
            if (s[3]) {
                c.drawRect(left - (s[0] ? lineWidth : 0), bottom, right + (s[2] ? lineWidth : 0), bottom + lineWidth, paint);
            }
        }
    }
}

// Small replacement for ArrayWheelAdapter of the WheelView library (com.wx.wheelview), written
// from this app's calls: one centred text row, WheelView.ROW_HEIGHT_DP high, per item.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class ArrayWheelAdapter<T> extends ArrayAdapter<T> {

    public ArrayWheelAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /** Called by WheelView.setWheelData. */
    public void setData(List<T> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, WheelView.TEXT_SIZE_SP);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (WheelView.ROW_HEIGHT_DP * getContext().getResources().getDisplayMetrics().density)));
        return tv;
    }
}

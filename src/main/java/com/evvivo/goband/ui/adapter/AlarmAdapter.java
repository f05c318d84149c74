/*
 * Shows a list of Alarm entries in a RecyclerView and reports row taps, switch taps and swipe
 * dismissals to a single MyItemClickListener. Each row shows the alarm time, a weekday summary
 * built by handWeek, and a switch reflecting the alarm state. Drag moves swap entries in the
 * backing list directly, while dismissals are only passed on to the listener, which must do the
 * actual removal. Each holder copies the listener when it is created, so setOnItemClickListener
 * has to be called before any rows are created.
 */
package com.evvivo.goband.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.goband.R;
import com.vise.baseble.model.Alarm;

import java.util.Collections;
import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private List<Alarm> datas;
    private Context context;
    private MyItemClickListener mOnItemClickListener;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the list passed in by the caller, so the caller's list order
        // changes too; it always returns true.
        Collections.swap(datas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The adapter removes nothing itself; the listener's onRemove must update the list and
        // notify, and a listener must already be set before a row is swiped.
        mOnItemClickListener.onRemove(position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    //define interface
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
        void onSthClick(View view, int position);
        void onRemove(int position);
    }

    public void setDatas(List<Alarm> datas) {
        // Only the reference is replaced; the caller must notify the adapter for the rows to
        // change.
        this.datas = datas;
    }

    public AlarmAdapter(Context context, List<Alarm> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_list, parent, false);
        return new ViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alarm alarm = datas.get(position);
        holder.tv_name.setText(alarm.getName());
        holder.tv_name.setText("");
        holder.tv_time.setText(alarm.getTime());
        holder.tv_repeat.setText(handWeek(context, alarm.getRepeat()));
        // State 1 turns the switch on; any other value leaves it off.
        holder.sth.setChecked(alarm.getState() == 1 ? true : false);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Reads the first seven characters of re from the end: index 6 is Monday, down to index 0 for
     * Sunday. For example, "0100001" matches index 6 and index 1 and gives the Monday and Saturday
     * names, each followed by a space. Only Sunday has no trailing space. A string of all zeros
     * gives "", and a string shorter than seven characters throws StringIndexOutOfBoundsException.
     */
    public String handWeek(Context context, String re) {
        String repeat = "";
        if (re.substring(6, 7).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_monday) + " ");
        if (re.substring(5, 6).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_tuesday) + " ");
        if (re.substring(4, 5).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_wednesday) + " ");
        if (re.substring(3, 4).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_thursday) + " ");
        if (re.substring(2, 3).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_friday) + " ");
        if (re.substring(1, 2).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_saturday) + " ");
        if (re.substring(0, 1).equals("1"))
            repeat += (context.getString(R.string.activity_alarm_sunday));
        return repeat;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        public TextView tv_name,
                tv_time,
                tv_repeat;
        public SwitchCompat sth;
        private MyItemClickListener mListener;
        public RelativeLayout item;

        /**
         * The listener is captured here, so a later setOnItemClickListener does not reach holders
         * that already exist.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_repeat = view.findViewById(R.id.tv_repeat);
            sth = view.findViewById(R.id.sth);
            item=view.findViewById(R.id.content);
            item.setOnClickListener(this);
            sth.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The row body (content) and the switch (sth) share this handler and are told
                // apart by view id.
                switch (view.getId()) {
                    case R.id.content:
                        mListener.onItemClick(view, getPosition());
                        break;
                    case R.id.sth:
                        mListener.onSthClick(view, getPosition());
                        break;
                }
            }
        }

        @Override
        public void onItemSelected() {
            // Shades the row while it is being dragged.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // A color value of 0 is fully transparent, which removes the highlight.
            itemView.setBackgroundColor(0);
        }
    }

}

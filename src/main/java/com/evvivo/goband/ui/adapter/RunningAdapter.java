/*
 * Lists running records in a RecyclerView and reports row taps to a MyItemClickListener. Each row
 * shows the record's date and three stats: kcal, steps and time. Each stat is shown as a localized
 * label on one line and its value on the next. Holders copy the listener at creation, so
 * setOnItemClickListener must be called before the rows are built.
 */
package com.evvivo.goband.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivo.goband.R;
import com.evvivo.goband.model.running;

import java.util.ArrayList;

public class RunningAdapter  extends RecyclerView.Adapter<RunningAdapter.ViewHolder> {
    private ArrayList<running> runningArrayList;
    private Context context;
    private MyItemClickListener myItemClickListener;

    public RunningAdapter(ArrayList<running> runnings, Context context) {
        runningArrayList = runnings;
        this.context = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        myItemClickListener = listener;
    }


    //define interface
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.running_item, parent, false);
        return new ViewHolder(view, myItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        running mrunning = runningArrayList.get(position);
        // Sets the row background to alpha 100 out of 255, about 39% opaque, on every bind.
        holder.item.getBackground().setAlpha(100);
        holder.tv_date.setText(mrunning.getDate());
        // The newline puts the label above the value, so a kcal value of 35 shows as two lines:
        // the kcal label, then 35.
        holder.tv_kcal.setText(context.getString(R.string.kcal)+"\n" + mrunning.getKcal());
        holder.tv_steps.setText(context.getString(R.string.steps)+"\n" + mrunning.getSteps());
        holder.tv_time.setText(context.getString(R.string.time)+"\n" + mrunning.getTime());

    }

    @Override
    public int getItemCount() {
        return runningArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_date,
                tv_kcal,
                tv_steps,
                tv_time;
        public LinearLayout item;
        private MyItemClickListener mListener;

        /**
         * The listener is copied here, so a later change on the adapter does not reach this
         * holder.
         */
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            tv_date = view.findViewById(R.id.tv_date);
            tv_kcal = view.findViewById(R.id.tv_kcal);
            tv_steps = view.findViewById(R.id.tv_steps);
            tv_time = view.findViewById(R.id.tv_time);
            item = view.findViewById(R.id.running_item);
            // Only the whole row is clickable; the individual stat texts have no listeners of
            // their own.
            item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Ignored when no listener was set; running_item is the only id handled.
            if (mListener != null) {
                switch (v.getId()) {
                    case R.id.running_item:
                        mListener.onItemClick(v, this.getPosition());
                        break;

                }
            }

        }

    }
}

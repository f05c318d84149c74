/*
 * Lists Heart readings in a RecyclerView using the heart_item row layout and reports row taps to a
 * MyItemClickListener. Each row shows the reading's date and its value passed through
 * HexUtil.hexStringToAlgorism. The listener is copied into each holder when it is created.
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
import com.evvivo.goband.model.Heart;
import com.vise.baseble.utils.HexUtil;

import java.util.ArrayList;

public class HeartAdapter extends RecyclerView.Adapter<HeartAdapter.ViewHolder> {
    private ArrayList<Heart> heartArrayList;
    private Context context;
    private MyItemClickListener myItemClickListener;

    public HeartAdapter(ArrayList<Heart> heartArrayList, Context context) {
        this.heartArrayList = heartArrayList;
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
        View view = LayoutInflater.from(context).inflate(R.layout.heart_item, parent, false);
        return new ViewHolder(view, myItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Heart heart = heartArrayList.get(position);
        // Sets the row background to alpha 100 out of 255 on every bind, so each row is partly
        // transparent.
        holder.item.getBackground().setAlpha(100);
        holder.tv_date.setText(heart.getDate());
        // The converted value is followed by BPM with no space; a result of 72 shows as "72BPM".
        holder.tv_heart.setText(HexUtil.hexStringToAlgorism(heart.getHeart()) + "BPM");
    }

    @Override
    public int getItemCount() {
        return heartArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView tv_date,
                tv_heart;
        public LinearLayout item;
        private MyItemClickListener mListener;

        /**
         * The listener is fixed at creation, so it must be set on the adapter before rows are
         * created.
         */
        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            mListener = listener;
            tv_date = view.findViewById(R.id.tv_date);
            tv_heart = view.findViewById(R.id.tv_heart);
            item = view.findViewById(R.id.heart_item);
            item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored; only the heart_item id is handled.
            if (mListener!=null){
                switch (v.getId()){
                    case R.id.heart_item:
                        mListener.onItemClick(v,this.getPosition());
                        break;

                }
            }

        }

    }
}

/*
 * Shows BleDevice scan results in a RecyclerView, one row per list entry, and passes a tapped
 * row's device to the listener given to setOnItemClickListener. Binding and tapping both read the
 * list the caller passed in, so a caller that changes it must notify the adapter before rows and
 * taps agree again.
 */
package com.evvivo.goband.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivo.goband.R;
import com.vise.baseble.model.BleDevice;

import java.util.List;

/**
 * Scanned bands: name, MAC address and signal strength. The caller's list is kept by reference;
 * a row tap reports the device at that row.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    private Context context;
    private List<BleDevice> deviceList;
    /**
     * May stay null; taps are then ignored.
     */
    private OnRecyclerViewItemChildClickListener mListener;

    public DeviceAdapter(Context context, List<BleDevice> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemChildClickListener listener) {
        mListener = listener;
    }

    //define interface
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(View view, BleDevice data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BleDevice device = deviceList.get(position);
        // A band that advertises no name shows as "unknown".
        holder.tv_name.setText(device.getName() == null ? context.getString(R.string.unknown) : device.getName());
        holder.tv_mac.setText(device.getAddress());
        // The RSSI is printed as is with a dBm suffix, so a reading of -65 shows as -65dBm.
        holder.tv_rssi.setText(device.getRssi() + "dBm");
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    /**
     * Inner, not static, so each holder reads the adapter's current listener and list at tap time,
     * not values fixed when the row was made.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_name,
                tv_mac,
                tv_rssi;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_mac = view.findViewById(R.id.tv_mac);
            tv_rssi = view.findViewById(R.id.tv_rssi);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or its position is not yet
            // settled; indexing the list with it would throw.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemChildClick(v, deviceList.get(position));
            }
        }
    }
}

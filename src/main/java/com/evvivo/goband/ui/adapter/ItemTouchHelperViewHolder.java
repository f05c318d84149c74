/*
 * Row callbacks for when a drag starts and ends; AlarmAdapter rows turn gray, then clear.
 */
package com.evvivo.goband.ui.adapter;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}

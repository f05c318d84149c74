/*
 * Drag-move and swipe-dismiss callbacks that AlarmAdapter implements.
 */
package com.evvivo.goband.ui.adapter;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}

/*
 * Bridges ItemTouchHelper to ManageChannelAdapter: at each drag step the source and target
 * positions go to the adapter, and its answer tells the helper whether the move happened.
 */
package com.braratia.lite4.Controller;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.braratia.lite4.Adapter.ManageChannelAdapter;

/**
 * Lets channels be dragged in any direction across the grid; the adapter decides which moves are
 * allowed. Drags start from the screen (startDrag), not by a long press here; no swiping.
 */
public class ChannelItemTouchCallback extends ItemTouchHelper.Callback {
    private ManageChannelAdapter adapter;

    public ChannelItemTouchCallback(ManageChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read again at every step, because each accepted move shifts them;
        // returning false leaves the dragged item where it was.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}

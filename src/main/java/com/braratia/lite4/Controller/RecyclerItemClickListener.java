/*
 * A GestureDetector sees every touch the RecyclerView passes through onInterceptTouchEvent and
 * maps a tap or a long press to the child view under the finger.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.braratia.lite4.callback.OnItemClickListener;

/**
 * Turns touches on a RecyclerView's items into calls: a tap gives onChildClick, a long press
 * gives onItemClick with the item's ViewHolder (used to start a drag).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch on empty space between items finds no child, so no callback runs.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1) while the
                    // adapter is updating, so listeners need to check the position.
                    listener.onChildClick(child, recyclerView.getChildAdapterPosition(child));
                }
                // Returning true only tells the detector that the tap was handled; it does not
                // take the event from the RecyclerView.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onItemClick(recyclerView.getChildViewHolder(child), child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never intercepts, so scrolling and the items' own click handlers still
        // get every event, and onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException thrown while laying out children
 * and prints its stack trace instead of letting it propagate.
 */
package com.braratia.lite4.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据在布局过程中被修改时，RecyclerView 会抛出 IndexOutOfBoundsException，这里捕获后忽略
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, this layout pass ends wherever it stopped; nothing
            // here retries it.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

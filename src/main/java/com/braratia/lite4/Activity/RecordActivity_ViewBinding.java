/*
 * Connects RecordActivity's annotated fields and its Back click handler to the views under a given
 * root. The constructor looks up each view by id, and unbind undoes every assignment so the
 * activity keeps no view references.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class RecordActivity_ViewBinding implements Unbinder {
    private RecordActivity target;

    private View backView;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, and the message
     * names the field. The Back view is kept so that unbind can detach its listener.
     */
    public RecordActivity_ViewBinding(final RecordActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops clicks that arrive in quick succession before it forwards
        // a click to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecordActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}

/*
 * Looks up the Phone, Count and Time text views of a RecordAdapter.RecordViewHolder row by id. A
 * lookup throws, naming the field, if a view is missing or is not a TextView. unbind nulls the
 * three fields again and may run only once, since the first call clears the target and a second
 * call throws IllegalStateException.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class RecordAdapter$RecordViewHolder_ViewBinding implements Unbinder {
    private RecordAdapter.RecordViewHolder target;

    public RecordAdapter$RecordViewHolder_ViewBinding(RecordAdapter.RecordViewHolder target, View source) {
        this.target = target;

        target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordAdapter.RecordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone = null;
        target.count = null;
        target.time = null;
    }
}

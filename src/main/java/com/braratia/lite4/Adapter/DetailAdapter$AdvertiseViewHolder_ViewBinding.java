/*
 * Wires the four TextView fields of DetailAdapter's row holder to views found by id in the
 * inflated row, and nulls them on unbind. ButterKnife.bind in the holder's constructor finds this
 * class by name and runs this constructor, so the fields are filled before the adapter binds any
 * data.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class DetailAdapter$AdvertiseViewHolder_ViewBinding implements Unbinder {
    private DetailAdapter.AdvertiseViewHolder target;

    public DetailAdapter$AdvertiseViewHolder_ViewBinding(DetailAdapter.AdvertiseViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is not a TextView, so the row layout
        // must contain all four ids.
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.Rank, "field 'rank'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        DetailAdapter.AdvertiseViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.money = null;
        target.rank = null;
        target.time = null;
    }
}

/*
 * Binds seven views of a WaitingAdapter.WaitingViewHolder row by id, six TextViews and the
 * TreasureIcon ImageView, and clears them on unbind. Each lookup throws, naming the field, if the
 * id is absent or of another type, so the row layout must contain all seven. unbind runs once: the
 * target is nulled first, so a second call throws IllegalStateException.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class WaitingAdapter$WaitingViewHolder_ViewBinding implements Unbinder {
    private WaitingAdapter.WaitingViewHolder target;

    public WaitingAdapter$WaitingViewHolder_ViewBinding(WaitingAdapter.WaitingViewHolder target, View source) {
        this.target = target;

        target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.TotalCount, "field 'totalCount'", TextView.class);
        target.myNumber = Utils.findRequiredViewAsType(source, R.id.MyNumber, "field 'myNumber'", TextView.class);
        target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
        target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        WaitingAdapter.WaitingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.period = null;
        target.count = null;
        target.title = null;
        target.totalCount = null;
        target.myNumber = null;
        target.prizeNum = null;
        target.treasureIcon = null;
    }
}

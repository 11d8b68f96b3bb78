/*
 * Wires an OverAdapter.OverViewHolder to its row. The constructor looks up each view by id and
 * stores it in the matching holder field, and unbind clears them all again. findRequiredViewAsType
 * throws if a view is missing or of the wrong type, and the quoted field name appears in the
 * message. So the row layout must contain every id listed here, each with a matching widget type.
 * unbind may run only once: the first call nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class OverAdapter$OverViewHolder_ViewBinding implements Unbinder {
    private OverAdapter.OverViewHolder target;

    public OverAdapter$OverViewHolder_ViewBinding(OverAdapter.OverViewHolder target, View source) {
        this.target = target;

        target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.TotalCount, "field 'totalCount'", TextView.class);
        target.myNumber = Utils.findRequiredViewAsType(source, R.id.MyNumber, "field 'myNumber'", TextView.class);
        target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
        target.calDetail = Utils.findRequiredViewAsType(source, R.id.CalDetail, "field 'calDetail'", TextView.class);
        target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
        target.getTreasure = Utils.findRequiredViewAsType(source, R.id.GetTreasure, "field 'getTreasure'", TextView.class);
        target.getDone = Utils.findRequiredViewAsType(source, R.id.GetDone, "field 'getDone'", TextView.class);
        // SuccessIcon is looked up as a TextView, so the layout must declare a TextView, or a
        // subclass of it, under that id rather than an ImageView.
        target.successIcon = Utils.findRequiredViewAsType(source, R.id.SuccessIcon, "field 'successIcon'", TextView.class);
    }

    @Override
    public void unbind() {
        OverAdapter.OverViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are released, which marks this binding as spent.
        this.target = null;

        target.period = null;
        target.count = null;
        target.title = null;
        target.totalCount = null;
        target.myNumber = null;
        target.prizeNum = null;
        target.calDetail = null;
        target.treasureIcon = null;
        target.getTreasure = null;
        target.getDone = null;
        target.successIcon = null;
    }
}

/*
 * Connects one announcement row to AnnouncementAdapter.LatestViewHolder. The constructor looks up
 * the period, title, count, mobile, prize number, calculation-detail text and icon by id, and
 * unbind clears them again. The CalDetail click is attached by the adapter on every bind, not
 * here.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class AnnouncementAdapter$LatestViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws IllegalStateException.
     */
    private AnnouncementAdapter.LatestViewHolder target;

    public AnnouncementAdapter$LatestViewHolder_ViewBinding(AnnouncementAdapter.LatestViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view has a different type, and the
        // quoted field name appears in that error.
        target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.Mobile, "field 'mobile'", TextView.class);
        target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
        target.calDetail = Utils.findRequiredViewAsType(source, R.id.CalDetail, "field 'calDetail'", TextView.class);
        target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local so the binding reads as cleared before its fields are
        // nulled.
        AnnouncementAdapter.LatestViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.period = null;
        target.title = null;
        target.count = null;
        target.mobile = null;
        target.prizeNum = null;
        target.calDetail = null;
        target.treasureIcon = null;
    }
}

/*
 * Wires the rank, name and date text fields of InviteFriendsRankAdapter's friend row holder to
 * views found by id, and nulls them on unbind. ButterKnife.bind in the holder's constructor finds
 * this class by name and runs it.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class InviteFriendsRankAdapter$InviteFriendsViewHolder_ViewBinding implements Unbinder {
    private InviteFriendsRankAdapter.InviteFriendsViewHolder target;

    public InviteFriendsRankAdapter$InviteFriendsViewHolder_ViewBinding(InviteFriendsRankAdapter.InviteFriendsViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view is not a TextView, so the friends
        // row layout must contain all three.
        target.rank = Utils.findRequiredViewAsType(source, R.id.Rank, "field 'rank'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.Date, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        InviteFriendsRankAdapter.InviteFriendsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rank = null;
        target.name = null;
        target.date = null;
    }
}

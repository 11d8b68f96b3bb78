/*
 * Wires the rank, name, friend count and money text fields of InviteFriendsRankAdapter's ranking
 * row holder to views found by id, and nulls them on unbind. ButterKnife.bind in the holder's
 * constructor finds this class by name and runs it.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class InviteFriendsRankAdapter$InviteRankViewHolder_ViewBinding implements Unbinder {
    private InviteFriendsRankAdapter.InviteRankViewHolder target;

    public InviteFriendsRankAdapter$InviteRankViewHolder_ViewBinding(InviteFriendsRankAdapter.InviteRankViewHolder target, View source) {
        this.target = target;

        // A missing id or a view that is not a TextView throws here, so the ranking row layout
        // must hold all four.
        target.rank = Utils.findRequiredViewAsType(source, R.id.Rank, "field 'rank'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
        target.friendsNumber = Utils.findRequiredViewAsType(source, R.id.FriendsNumber, "field 'friendsNumber'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
    }

    @Override
    public void unbind() {
        InviteFriendsRankAdapter.InviteRankViewHolder target = this.target;
        // Calling unbind a second time throws, because target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rank = null;
        target.name = null;
        target.friendsNumber = null;
        target.money = null;
    }
}

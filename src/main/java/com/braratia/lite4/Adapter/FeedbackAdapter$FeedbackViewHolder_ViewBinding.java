/*
 * Wires the seven fields of FeedbackAdapter's row holder to views found by id in an inflated
 * feedback row, and nulls them on unbind. The fields are three text views, the picture container
 * and three image views. ButterKnife.bind in the holder's constructor finds this class by name and
 * runs this constructor.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class FeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
    private FeedbackAdapter.FeedbackViewHolder target;

    public FeedbackAdapter$FeedbackViewHolder_ViewBinding(FeedbackAdapter.FeedbackViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type, so the row
        // layout must supply all seven.
        target.description = Utils.findRequiredViewAsType(source, R.id.Description, "field 'description'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
        target.reply = Utils.findRequiredViewAsType(source, R.id.Reply, "field 'reply'", TextView.class);
        target.picLLayout = Utils.findRequiredViewAsType(source, R.id.PicLLayout, "field 'picLLayout'", LinearLayout.class);
        target.pic1 = Utils.findRequiredViewAsType(source, R.id.Pic1, "field 'pic1'", ImageView.class);
        target.pic2 = Utils.findRequiredViewAsType(source, R.id.Pic2, "field 'pic2'", ImageView.class);
        target.pic3 = Utils.findRequiredViewAsType(source, R.id.Pic3, "field 'pic3'", ImageView.class);
    }

    @Override
    public void unbind() {
        FeedbackAdapter.FeedbackViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
        target.time = null;
        target.reply = null;
        target.picLLayout = null;
        target.pic1 = null;
        target.pic2 = null;
        target.pic3 = null;
    }
}

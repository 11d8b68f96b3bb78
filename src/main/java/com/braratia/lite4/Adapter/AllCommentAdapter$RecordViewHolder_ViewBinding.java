/*
 * Connects one comment row to AllCommentAdapter.RecordViewHolder. The constructor finds the
 * avatar, name, time, content, the three thumbnails and their container by id and assigns them to
 * the holder, and unbind sets them back to null. No click listeners are set here, because the
 * adapter attaches them each time it binds a row.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;
import com.braratia.lite4.View.CircleImageView;

public class AllCommentAdapter$RecordViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call throws IllegalStateException.
     */
    private AllCommentAdapter.RecordViewHolder target;

    public AllCommentAdapter$RecordViewHolder_ViewBinding(AllCommentAdapter.RecordViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; Photo
        // must be a CircleImageView.
        target.photo = Utils.findRequiredViewAsType(source, R.id.Photo, "field 'photo'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'content'", TextView.class);
        target.wImageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'wImageLeft'", ImageView.class);
        target.wImageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'wImageRight'", ImageView.class);
        target.wImageMiddle = Utils.findRequiredViewAsType(source, R.id.image_middle, "field 'wImageMiddle'", ImageView.class);
        target.picLLayout = Utils.findRequiredViewAsType(source, R.id.PicLLayout, "field 'picLLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local so the binding reads as cleared before the fields are
        // nulled.
        AllCommentAdapter.RecordViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.name = null;
        target.time = null;
        target.content = null;
        target.wImageLeft = null;
        target.wImageRight = null;
        target.wImageMiddle = null;
        target.picLLayout = null;
    }
}

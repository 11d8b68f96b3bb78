/*
 * Looks up the Name, HotIcon and EditIcon views in a channel row and stores them in the holder's
 * fields. unbind clears those fields and forgets the holder, so calling unbind a second time
 * throws.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

/**
 * Fills the channel holder's fields from the row; all views are required.
 */
public class ManageChannelAdapter$ChannelViewHolder_ViewBinding implements Unbinder {
  private ManageChannelAdapter.ChannelViewHolder target;

  public ManageChannelAdapter$ChannelViewHolder_ViewBinding(ManageChannelAdapter.ChannelViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the row lacks the id or the view
    // has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
    target.hotIcon = Utils.findRequiredViewAsType(source, R.id.HotIcon, "field 'hotIcon'", ImageView.class);
    target.editIcon = Utils.findRequiredViewAsType(source, R.id.EditIcon, "field 'editIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageChannelAdapter.ChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.hotIcon = null;
    target.editIcon = null;
  }
}

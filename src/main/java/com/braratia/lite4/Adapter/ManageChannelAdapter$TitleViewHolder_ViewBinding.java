/*
 * Looks up the Title and Edit views of a section header row and stores them in the holder. unbind
 * sets both fields to null and forgets the holder, and a second call throws.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

/**
 * Fills the header holder's fields from the row; both views are required.
 */
public class ManageChannelAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private ManageChannelAdapter.TitleViewHolder target;

  public ManageChannelAdapter$TitleViewHolder_ViewBinding(ManageChannelAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, when the row lacks the id or the view is not a
    // TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.Edit, "field 'edit'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageChannelAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.edit = null;
  }
}

/*
 * Connects each field of a NoticeAdapter.NoticeViewHolder to its view in the row by id, and sets
 * them back to null on unbind. The constructor does all lookups at once, and unbind may be called
 * only once.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class NoticeAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.NoticeViewHolder target;

  public NoticeAdapter$NoticeViewHolder_ViewBinding(NoticeAdapter.NoticeViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.TitleIcon, "field 'titleIcon'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'content'", TextView.class);
    // detail is looked up as a RelativeLayout; a view of another class under that id makes the
    // lookup throw.
    target.detail = Utils.findRequiredViewAsType(source, R.id.Detail, "field 'detail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeAdapter.NoticeViewHolder target = this.target;
    // Clearing target first means any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.titleIcon = null;
    target.content = null;
    target.detail = null;
  }
}

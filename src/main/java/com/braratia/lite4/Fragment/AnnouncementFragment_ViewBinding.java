/*
 * Binds AnnouncementFragment's three view fields by id from its inflated layout in the ButterKnife
 * style. The constructor finds each view through Utils.findRequiredViewAsType, which throws if the
 * view is missing or of another type. unbind sets those fields and the stored target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.braratia.lite4.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class AnnouncementFragment_ViewBinding implements Unbinder {
  private AnnouncementFragment target;

  public AnnouncementFragment_ViewBinding(AnnouncementFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noMessage = Utils.findRequiredViewAsType(source, R.id.NoMessage, "field 'noMessage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AnnouncementFragment target = this.target;
    // The null target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noMessage = null;
  }
}

/*
 * Attaches LatestActivity's title, list, refresh layout and empty-state view to the layout and
 * routes the Back view to onClick. It keeps that view so unbind can remove its listener.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class LatestActivity_ViewBinding implements Unbinder {
  private LatestActivity target;

  private View view;

  public LatestActivity_ViewBinding(final LatestActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
    // The Back view is looked up without a type check, since only its click is needed; a missing
    // id still throws when the views are bound.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LatestActivity target = this.target;
    // Unbinding twice throws here, because the first call already set target to null and cleared
    // the four fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noContent = null;

    view.setOnClickListener(null);
    view = null;
  }
}

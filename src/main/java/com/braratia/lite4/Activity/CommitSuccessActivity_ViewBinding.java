/*
 * Routes taps on the Finish and Next views of CommitSuccessActivity to its onClick, and removes
 * those listeners again in unbind.
 */
package com.braratia.lite4.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

/**
 * A class to find all views that have @BindView on them and assign them to the target's fields
 */
public class CommitSuccessActivity_ViewBinding implements Unbinder {
  private CommitSuccessActivity target;

  private View finishView;
  private View nextView;

  public CommitSuccessActivity_ViewBinding(final CommitSuccessActivity target, View source) {
    this.target = target;

    View view;
    // This is a required lookup, so a layout without Finish fails here at bind time.
    view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // There are no fields to clear, so target is checked and nulled directly. A second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The saved view references are the only way to reach these views for removing their
    // listeners.
    finishView.setOnClickListener(null);
    finishView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

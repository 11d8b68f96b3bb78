/*
 * Connects AddChannelActivity's RecyclerView field and Back click to its views, and disconnects
 * them when unbinding.
 */
package com.braratia.lite4.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class AddChannelActivity_ViewBinding implements Unbinder {
  private AddChannelActivity target;

  private View backView;

  public AddChannelActivity_ViewBinding(final AddChannelActivity target, View source) {
    this.target = target;

    View view;
    target.channelRecycler = Utils.findRequiredViewAsType(source, R.id.channelRecycler, "field 'channelRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onEvent'");
    backView = view;
    // The debouncing listener ignores rapid repeat taps and passes each accepted click to the
    // activity's onEvent(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddChannelActivity target = this.target;
    // A second unbind throws, since target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelRecycler = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

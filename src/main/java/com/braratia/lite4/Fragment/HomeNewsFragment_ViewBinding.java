/*
 * ButterKnife binding for HomeNewsFragment. The constructor looks up four required views by id and
 * assigns them to the fragment's fields. It then routes clicks from four views to the fragment's
 * onClick through debouncing listeners. unbind clears the fields and listeners and throws
 * IllegalStateException if called twice.
 */
package com.braratia.lite4.Fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class HomeNewsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; while null it marks the bindings as already released.
   */
  private HomeNewsFragment target;

  private View activityCenterView;

  private View searchView;

  private View addChannelView;

  private View messageLayoutView;

  public HomeNewsFragment_ViewBinding(final HomeNewsFragment target, View source) {
    this.target = target;

    View view;
    target.channelTab = Utils.findRequiredViewAsType(source, R.id.channelTab, "field 'channelTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // messageRed is only a field, separate from MessageLLayout, which is the clickable view.
    target.messageRed = Utils.findRequiredViewAsType(source, R.id.MessageRed, "field 'messageRed'", ImageView.class);
    // ActivityCenter is both a field and a click source. It is found once, then castView checks
    // that it is an ImageView before assigning the field, and throws if it is not.
    view = Utils.findRequiredView(source, R.id.ActivityCenter, "field 'activityCenter' and method 'onClick'");
    target.activityCenter = Utils.castView(view, R.id.ActivityCenter, "field 'activityCenter'", ImageView.class);
    activityCenterView = view;
    // Debouncing drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.AddChannel, "method 'onClick'");
    addChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // MessageLLayout is only a click source and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.MessageLLayout, "method 'onClick'");
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeNewsFragment target = this.target;
    // Rejects a second unbind, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelTab = null;
    target.viewPager = null;
    target.messageRed = null;
    // activityCenter is nulled with the other fields; the separate view reference below is still
    // needed to remove its listener.
    target.activityCenter = null;

    // Removing listeners releases the views' references to the fragment.
    activityCenterView.setOnClickListener(null);
    activityCenterView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    addChannelView.setOnClickListener(null);
    addChannelView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
  }
}

/*
 * Connects MessageCenterActivity's bound fields and click handler to its layout. The constructor
 * finds each required view in source, assigns it to the activity's field, and sends clicks on the
 * Back and RightContent views to the activity's onClick through debouncing listeners. unbind
 * clears those fields and listeners, and it may run only once.
 */
package com.braratia.lite4.Activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  /**
   * The click-bound views are kept so that unbind can detach their listeners.
   */
  private View backView;

  private View rightContentView;

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    // RightContent is looked up once and serves both as the rightContent field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    rightContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.channelTab = Utils.findRequiredViewAsType(source, R.id.channelTab, "field 'channelTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Back has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // target is set to null below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightContent = null;
    target.channelTab = null;
    target.viewPager = null;

    rightContentView.setOnClickListener(null);
    rightContentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects the views of MyTreasureActivity to its fields and click method. The constructor looks
 * up each required view in the source view, assigns it to the matching field on the target and
 * sets click listeners on the three tab layouts and the back view. Each listener forwards to
 * target.onClick. unbind reverses all of this, and it may run only once.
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

public class MyTreasureActivity_ViewBinding implements Unbinder {
  private MyTreasureActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the target's fields
   * have been set to null.
   */
  private View overClickView;
  private View waitingClickView;
  private View processClickView;
  private View backView;

  /**
   * Each lookup fails at once with an exception naming the field if the id is missing from the
   * layout, so a layout change is caught when the screen is built.
   */
  public MyTreasureActivity_ViewBinding(final MyTreasureActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.processRecyclerView = Utils.findRequiredViewAsType(source, R.id.ProcessRecyclerView, "field 'processRecyclerView'", RecyclerView.class);
    target.waitingRecyclerView = Utils.findRequiredViewAsType(source, R.id.WaitingRecyclerView, "field 'waitingRecyclerView'", RecyclerView.class);
    target.overRecyclerView = Utils.findRequiredViewAsType(source, R.id.OverRecyclerView, "field 'overRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.processTV = Utils.findRequiredViewAsType(source, R.id.ProcessTV, "field 'processTV'", TextView.class);
    target.processIcon = Utils.findRequiredViewAsType(source, R.id.ProcessIcon, "field 'processIcon'", TextView.class);
    target.waitingTV = Utils.findRequiredViewAsType(source, R.id.WaitingTV, "field 'waitingTV'", TextView.class);
    target.waitingIcon = Utils.findRequiredViewAsType(source, R.id.WaitingIcon, "field 'waitingIcon'", TextView.class);
    target.overTV = Utils.findRequiredViewAsType(source, R.id.OverTV, "field 'overTV'", TextView.class);
    target.overIcon = Utils.findRequiredViewAsType(source, R.id.OverIcon, "field 'overIcon'", TextView.class);
    // The tab layouts are bound as fields and also given listeners, so one lookup serves both.
    // castView checks that each is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.OverLLayout, "field 'overLLayout' and method 'onClick'");
    target.overLLayout = Utils.castView(view, R.id.OverLLayout, "field 'overLLayout'", LinearLayout.class);
    overClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClick, which
    // is a separate guard from the disabled tab buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WaitingLLayout, "field 'waitingLLayout' and method 'onClick'");
    target.waitingLLayout = Utils.castView(view, R.id.WaitingLLayout, "field 'waitingLLayout'", LinearLayout.class);
    waitingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ProcessLLayout, "field 'processLLayout' and method 'onClick'");
    target.processLLayout = Utils.castView(view, R.id.ProcessLLayout, "field 'processLLayout'", LinearLayout.class);
    processClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
    // The back view gets only a click listener; no field holds it in the activity.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw instead of acting on a released activity.
   * Removing the listeners stops the views from holding the activity through them.
   */
  @Override
  public void unbind() {
    MyTreasureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.processRecyclerView = null;
    target.waitingRecyclerView = null;
    target.overRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.processTV = null;
    target.processIcon = null;
    target.waitingTV = null;
    target.waitingIcon = null;
    target.overTV = null;
    target.overIcon = null;
    target.overLLayout = null;
    target.waitingLLayout = null;
    target.processLLayout = null;
    target.noContent = null;

    overClickView.setOnClickListener(null);
    overClickView = null;
    waitingClickView.setOnClickListener(null);
    waitingClickView = null;
    processClickView.setOnClickListener(null);
    processClickView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

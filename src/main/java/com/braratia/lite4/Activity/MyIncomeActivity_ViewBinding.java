/*
 * Connects a MyIncomeActivity to its inflated layout. The constructor looks up each required view
 * in the source hierarchy and stores it in the activity's fields. It also attaches debounced click
 * listeners to six views, and every listener forwards to the activity's single onClick method.
 * Those six views are also held in this object's own fields so that unbind can detach their
 * listeners later. unbind must run only once after the constructor: it clears the activity's view
 * fields and the listeners so the views no longer call back into the activity.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private MyIncomeActivity target;

  /**
   * The click-target views are held here only so unbind can remove their listeners. Of the six,
   * only RightContent also gets a field on the activity.
   */
  private View viewRightContent;

  private View viewBack;

  private View viewWeekRank;

  private View viewMonthRank;

  private View viewGetCash;

  private View viewActivityBalanceLayout;

  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing from source or the view has
    // the wrong type, and the message names the field. The layout must therefore contain every id
    // listed here, with the matching view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recyclerViewRight, "field 'recyclerViewRight'", RecyclerView.class);
    target.recyclerViewAB = Utils.findRequiredViewAsType(source, R.id.recyclerViewAB, "field 'recyclerViewAB'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.monthRankTV = Utils.findRequiredViewAsType(source, R.id.MonthRankTV, "field 'monthRankTV'", TextView.class);
    target.monthRankIcon = Utils.findRequiredViewAsType(source, R.id.MonthRankIcon, "field 'monthRankIcon'", TextView.class);
    target.weekRankTV = Utils.findRequiredViewAsType(source, R.id.WeekRankTV, "field 'weekRankTV'", TextView.class);
    target.weekRankIcon = Utils.findRequiredViewAsType(source, R.id.WeekRankIcon, "field 'weekRankIcon'", TextView.class);
    target.activityBalanceTV = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceTV, "field 'activityBalanceTV'", TextView.class);
    target.activityBalanceIcon = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceIcon, "field 'activityBalanceIcon'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    target.activityBalance = Utils.findRequiredViewAsType(source, R.id.ActivityBalance, "field 'activityBalance'", TextView.class);
    target.changeBalance = Utils.findRequiredViewAsType(source, R.id.ChangeBalance, "field 'changeBalance'", TextView.class);
    // RightContent is both a field and a click target. It is found once as a plain View and cast
    // to TextView for the field, and that same View receives the listener.
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    viewRightContent = view;
    // The debounced listener ignores a second click that arrives before the first has been
    // handled. All six click targets route to target.onClick, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
    // Back, WeekRank, MonthRank, GetCash and ActivityBalanceLLayout are click-only: the activity
    // gets no field for them, only the listener and a reference kept here.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WeekRank, "method 'onClick'");
    viewWeekRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MonthRank, "method 'onClick'");
    viewMonthRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.GetCash, "method 'onClick'");
    viewGetCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ActivityBalanceLLayout, "method 'onClick'");
    viewActivityBalanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call hits the
    // exception instead of clearing the bindings twice.
    MyIncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.recyclerViewRight = null;
    target.recyclerViewAB = null;
    target.swipeRefreshLayout = null;
    target.monthRankTV = null;
    target.monthRankIcon = null;
    target.weekRankTV = null;
    target.weekRankIcon = null;
    target.activityBalanceTV = null;
    target.activityBalanceIcon = null;
    target.title = null;
    target.gold = null;
    target.activityBalance = null;
    target.changeBalance = null;
    target.rightContent = null;
    target.noContent = null;

    // Removing each listener stops that view from calling onClick on an activity whose bindings
    // have been cleared.
    viewRightContent.setOnClickListener(null);
    viewRightContent = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWeekRank.setOnClickListener(null);
    viewWeekRank = null;
    viewMonthRank.setOnClickListener(null);
    viewMonthRank = null;
    viewGetCash.setOnClickListener(null);
    viewGetCash = null;
    viewActivityBalanceLayout.setOnClickListener(null);
    viewActivityBalanceLayout = null;
  }
}

/*
 * Connects an ExchangeCash2Activity to its inflated views. The constructor looks up each required
 * view by id, stores six TextViews in the activity's fields, and sends clicks from six views to
 * the activity's single onClick(View) through debouncing listeners. The view references kept in
 * this object exist only so unbind can later detach those listeners. unbind clears the activity's
 * fields and listeners, and it throws on any later call.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ExchangeCash2Activity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ExchangeCash2Activity target;

  /**
   * The view fields are held only so unbind can remove their click listeners. Some of these views
   * also fill fields of the activity.
   */
  private View exchangeCashView;

  private View exchangeRecordView;

  private View rightContentView;

  private View backView;

  private View weekRankView;

  private View monthRankView;

  public ExchangeCash2Activity_ViewBinding(final ExchangeCash2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source. The quoted description names the
    // field and the click method this view serves, for the error raised in that case.
    view = Utils.findRequiredView(source, R.id.ExchangeCashTV, "field 'exchangeCashTV' and method 'onClick'");
    target.exchangeCashTV = Utils.castView(view, R.id.ExchangeCashTV, "field 'exchangeCashTV'", TextView.class);
    exchangeCashView = view;
    // Each listener suppresses rapid repeat clicks and forwards to the same onClick, which tells
    // the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeRecordTV, "field 'exchangeRecordTV' and method 'onClick'");
    target.exchangeRecordTV = Utils.castView(view, R.id.ExchangeRecordTV, "field 'exchangeRecordTV'", TextView.class);
    exchangeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    rightContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are only stored and get no click handler, so nothing has to be kept here
    // for unbind.
    target.exchangeCashIcon = Utils.findRequiredViewAsType(source, R.id.ExchangeCashIcon, "field 'exchangeCashIcon'", TextView.class);
    target.exchangeRecordIcon = Utils.findRequiredViewAsType(source, R.id.ExchangeRecordIcon, "field 'exchangeRecordIcon'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    // Back, WeekRank and MonthRank get click handling but no activity field, so the local
    // reference is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WeekRank, "method 'onClick'");
    weekRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MonthRank, "method 'onClick'");
    monthRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeCash2Activity target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exchangeCashTV = null;
    target.exchangeRecordTV = null;
    target.rightContent = null;
    target.exchangeCashIcon = null;
    target.exchangeRecordIcon = null;
    target.title = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer hold the activity.
    exchangeCashView.setOnClickListener(null);
    exchangeCashView = null;
    exchangeRecordView.setOnClickListener(null);
    exchangeRecordView = null;
    rightContentView.setOnClickListener(null);
    rightContentView = null;
    backView.setOnClickListener(null);
    backView = null;
    weekRankView.setOnClickListener(null);
    weekRankView = null;
    monthRankView.setOnClickListener(null);
    monthRankView = null;
  }
}

/*
 * ButterKnife binding for TotalBalanceActivity. The constructor finds the title, the pie chart and
 * the two balance text views under the root and assigns them to the activity's fields. It then
 * attaches one debouncing listener each to Back, the change-balance icon and the activity-balance
 * icon, all forwarding to the activity's single onClick, which tells them apart by view id. The
 * three clickable views are held in fields so unbind can detach their listeners. unbind clears
 * every field the constructor set and throws if called a second time.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.braratia.lite4.R;

public class TotalBalanceActivity_ViewBinding implements Unbinder {
  private TotalBalanceActivity target;

  private View backView;

  private View changeBalanceIconView;

  private View activityBalanceIconView;

  public TotalBalanceActivity_ViewBinding(final TotalBalanceActivity target, View source) {
    this.target = target;

    // One local is reused for all three clickable views, and each is saved to its own field before
    // the next lookup replaces it.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.consume_pie_chart, "field 'mPieChart'", PieChart.class);
    target.activityBalanceTV = Utils.findRequiredViewAsType(source, R.id.ActivityBalanceTV, "field 'activityBalanceTV'", TextView.class);
    target.changeBalanceTV = Utils.findRequiredViewAsType(source, R.id.ChangeBalanceTV, "field 'changeBalanceTV'", TextView.class);
    // findRequiredView throws when an id is missing from the root, so the layout must contain Back
    // and both icons.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ChangeBalanceIcon, "method 'onClick'");
    changeBalanceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ActivityBalanceIcon, "method 'onClick'");
    activityBalanceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TotalBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat call hits the check above.
    this.target = null;

    target.title = null;
    target.mPieChart = null;
    target.activityBalanceTV = null;
    target.changeBalanceTV = null;

    // Each stored view drops its listener before the reference is cleared.
    backView.setOnClickListener(null);
    backView = null;
    changeBalanceIconView.setOnClickListener(null);
    changeBalanceIconView = null;
    activityBalanceIconView.setOnClickListener(null);
    activityBalanceIconView = null;
  }
}

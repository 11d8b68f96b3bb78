/*
 * Looks up CalculationDetailActivity's views into its fields and sends taps on the arrow and the
 * back button to onClick; unbind undoes both. Every id is required, so a layout missing one fails
 * during bind. The back button is wired for clicks only and has no field in the activity.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

/**
 * A class to find all views that have @BindView on them and assign them to the target's fields
 */
public class CalculationDetailActivity_ViewBinding implements Unbinder {
  private CalculationDetailActivity target;

  private View arrowClickView;
  private View backView;

  public CalculationDetailActivity_ViewBinding(final CalculationDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.aNum = Utils.findRequiredViewAsType(source, R.id.ANum, "field 'aNum'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", ListView.class);
    target.bNum = Utils.findRequiredViewAsType(source, R.id.BNum, "field 'bNum'", TextView.class);
    target.resultNum = Utils.findRequiredViewAsType(source, R.id.ResultNum, "field 'resultNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Arrow, "field 'arrow' and method 'onClick'");
    target.arrow = Utils.castView(view, R.id.Arrow, "field 'arrow'", TextView.class);
    // The arrow view is kept here as well because unbind still needs it after target.arrow has
    // been cleared.
    arrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.timeTip = Utils.findRequiredViewAsType(source, R.id.TimeTip, "field 'timeTip'", TextView.class);
    // Back has no field in the activity, so this reference is the only one unbind can use to
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalculationDetailActivity target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.aNum = null;
    target.dataList = null;
    target.bNum = null;
    target.resultNum = null;
    target.arrow = null;
    target.timeTip = null;

    // The listeners are detached after the fields are nulled, which works because this class keeps
    // its own view references.
    arrowClickView.setOnClickListener(null);
    arrowClickView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

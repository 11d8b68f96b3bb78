/*
 * Fills nine of MainActivity's fields by id: one LinearLayout, four ImageViews (first page, work
 * order, plan, sign) and four TextView tips. It sets no click listeners, so unbind only nulls the
 * fields. The required-view lookups throw if any id is missing from the layout or has another
 * type, so the layout must contain all nine.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainActivity_Llayouts = Utils.findRequiredViewAsType(source, R.id.MainActivity_Llayouts, "field 'mainActivity_Llayouts'", LinearLayout.class);
    // The field is named firtPage and is bound to R.id.FirstPage; the field and id names differ in
    // spelling.
    target.firtPage = Utils.findRequiredViewAsType(source, R.id.FirstPage, "field 'firtPage'", ImageView.class);
    target.workOrder = Utils.findRequiredViewAsType(source, R.id.WorkOrder, "field 'workOrder'", ImageView.class);
    target.plan = Utils.findRequiredViewAsType(source, R.id.Plan, "field 'plan'", ImageView.class);
    target.firstPage_Tip = Utils.findRequiredViewAsType(source, R.id.FirstPage_Tip, "field 'firstPage_Tip'", TextView.class);
    target.workOrder_Tip = Utils.findRequiredViewAsType(source, R.id.WorkOrder_Tip, "field 'workOrder_Tip'", TextView.class);
    target.plan_Tip = Utils.findRequiredViewAsType(source, R.id.Plan_Tip, "field 'plan_Tip'", TextView.class);
    target.sign_Tip = Utils.findRequiredViewAsType(source, R.id.Sign_Tip, "field 'sign_Tip'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.Sign, "field 'sign'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainActivity_Llayouts = null;
    target.firtPage = null;
    target.workOrder = null;
    target.plan = null;
    target.firstPage_Tip = null;
    target.workOrder_Tip = null;
    target.plan_Tip = null;
    target.sign_Tip = null;
    target.sign = null;
  }
}

/*
 * Connects ParticipateActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, stores it in the activity's field, and sends taps on Next and Finish
 * to the activity's onClick through debouncing listeners that filter rapid repeat taps. unbind
 * undoes all of this and may run only once.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ParticipateActivity_ViewBinding implements Unbinder {
  private ParticipateActivity target;

  private View finishView;
  private View nextView;

  public ParticipateActivity_ViewBinding(final ParticipateActivity target, View source) {
    this.target = target;

    View view;
    target.noMoenyTip = Utils.findRequiredViewAsType(source, R.id.NoMoenyTip, "field 'noMoenyTip'",
        LinearLayout.class);
    target.moneyTip = Utils.findRequiredViewAsType(source, R.id.MoneyTip, "field 'moneyTip'",
        TextView.class);
    target.inputTimes = Utils.findRequiredViewAsType(source, R.id.InputTimes, "field 'inputTimes'",
        EditText.class);
    // Next is both a field and a click target, so it is found once, cast to TextView, and kept in
    // nextView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.Next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.Next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Finish has no field in the activity, so it is only found and kept in finishView for unbind.
    view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ParticipateActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noMoenyTip = null;
    target.moneyTip = null;
    target.inputTimes = null;
    target.next = null;

    nextView.setOnClickListener(null);
    nextView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}

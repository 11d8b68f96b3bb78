/*
 * Connects PaySuccessActivity's Finish and MyNumber views to its onClick through debouncing
 * listeners, and keeps both views so unbind can detach them. No fields are filled, because the
 * activity has none marked with BindView. unbind clears target and the listeners, and throws if
 * called a second time.
 */
package com.braratia.lite4.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View finishView;
  private View myNumberView;

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the handler in the error raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.Finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.MyNumber, "method 'onClick'");
    myNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    finishView.setOnClickListener(null);
    finishView = null;
    myNumberView.setOnClickListener(null);
    myNumberView = null;
  }
}

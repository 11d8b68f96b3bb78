/*
 * Binds MyNumberActivity's title, grid and tip fields from the inflated layout and routes
 * debounced clicks on Back to its onClick. unbind may be called only once; it clears those fields
 * and removes the listener.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class MyNumberActivity_ViewBinding implements Unbinder {
  private MyNumberActivity target;

  /**
   * Kept only so unbind can remove the listener, since Back has no field on the activity.
   */
  private View viewBack;

  public MyNumberActivity_ViewBinding(final MyNumberActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", GridView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.Tip, "field 'tip'", TextView.class);
    // Throws IllegalStateException if the layout has no Back view, so the click binding can never
    // be silently skipped.
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyNumberActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dataList = null;
    target.tip = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

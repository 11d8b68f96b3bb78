/*
 * Connects HobbyActivity's title and grid fields to views in the inflated layout and routes the
 * Back and OK buttons to its onClick. It keeps both button views so unbind can detach their
 * listeners later.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class HobbyActivity_ViewBinding implements Unbinder {
  private HobbyActivity target;

  private View view;
  private View view1;

  public HobbyActivity_ViewBinding(final HobbyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change shows up here, when the views are bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", GridView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.OK, "method 'onClick'");
    this.view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HobbyActivity target = this.target;
    // A second unbind fails fast here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dataList = null;

    // The listeners are removed so the button views no longer hold callbacks into the activity.
    view.setOnClickListener(null);
    view = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}

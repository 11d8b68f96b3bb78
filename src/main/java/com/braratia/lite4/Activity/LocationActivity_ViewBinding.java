/*
 * Binds LocationActivity's list and title fields and its Back click from a source view, and undoes
 * this in unbind. Each id is looked up with the required-view helpers, which throw if the view is
 * missing or of the wrong type. Back clicks pass through a DebouncingOnClickListener to
 * target.onClick.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View backView;

  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    // unbind may run once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

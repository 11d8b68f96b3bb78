/*
 * ButterKnife binding for TipActivity. The constructor finds the icon and tip views under the
 * given root, assigns them to the activity's fields, and routes Next clicks to the activity's
 * onClick through a debouncing listener. unbind clears those fields, detaches the listener and may
 * run only once.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class TipActivity_ViewBinding implements Unbinder {
  private TipActivity target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View nextView;

  public TipActivity_ViewBinding(final TipActivity target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.Icon, "field 'icon'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.Tip, "field 'tip'", TextView.class);
    // findRequiredView throws if the id is absent from the root, so the layout must contain Next.
    view = Utils.findRequiredView(source, R.id.Next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind fails the check above.
    this.target = null;

    target.icon = null;
    target.tip = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}

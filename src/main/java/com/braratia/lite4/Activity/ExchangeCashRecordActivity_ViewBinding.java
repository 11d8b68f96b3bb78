/*
 * Attaches an ExchangeCashRecordActivity to its inflated layout. The constructor fills the
 * activity's list, refresh layout, title and empty-state fields by id, and it sends Back clicks to
 * the activity's onClick through a debouncing listener. unbind nulls those fields and detaches
 * that listener. It can be called only once, since it clears target and throws when target is
 * already null.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ExchangeCashRecordActivity_ViewBinding implements Unbinder {
  private ExchangeCashRecordActivity target;

  /**
   * Back has a click handler but no field in the activity, so this reference is what unbind uses
   * to remove that handler.
   */
  private View backView;

  public ExchangeCashRecordActivity_ViewBinding(final ExchangeCashRecordActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.NoContent, "field 'noContent'", LinearLayout.class);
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
    ExchangeCashRecordActivity target = this.target;
    // A repeat unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.title = null;
    target.noContent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

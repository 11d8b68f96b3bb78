/*
 * Connects each field of a LatestAdapter.LatestViewHolder to its view in the row layout by id, and
 * clears the fields again on unbind. The constructor does every lookup at once from the given
 * source view, and unbind nulls the same fields and may run only once.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class LatestAdapter$LatestViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private LatestAdapter.LatestViewHolder target;

  public LatestAdapter$LatestViewHolder_ViewBinding(LatestAdapter.LatestViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not of the given
    // class; the quoted field name goes into that error message.
    target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.Count, "field 'count'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.Mobile, "field 'mobile'", TextView.class);
    target.prizeNum = Utils.findRequiredViewAsType(source, R.id.PrizeNum, "field 'prizeNum'", TextView.class);
    target.calDetail = Utils.findRequiredViewAsType(source, R.id.CalDetail, "field 'calDetail'", TextView.class);
    target.treasureIcon = Utils.findRequiredViewAsType(source, R.id.TreasureIcon, "field 'treasureIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LatestAdapter.LatestViewHolder target = this.target;
    // Because target is cleared on the first call, any later call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.period = null;
    target.title = null;
    target.count = null;
    target.mobile = null;
    target.prizeNum = null;
    target.calDetail = null;
    target.treasureIcon = null;
  }
}

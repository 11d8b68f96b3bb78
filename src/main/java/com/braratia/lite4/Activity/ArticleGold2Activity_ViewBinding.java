/*
 * Binds ArticleGold2Activity's GoldNum view to its goldNum field in the ButterKnife pattern, with
 * no click handlers. unbind clears the field once, and a second call throws IllegalStateException.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleGold2Activity_ViewBinding implements Unbinder {
  private ArticleGold2Activity target;

  public ArticleGold2Activity_ViewBinding(ArticleGold2Activity target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the field if the layout lacks GoldNum.
    target.goldNum = Utils.findRequiredViewAsType(source, R.id.GoldNum, "field 'goldNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleGold2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goldNum = null;
  }
}

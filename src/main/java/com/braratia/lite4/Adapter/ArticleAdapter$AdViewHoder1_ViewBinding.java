/*
 * Fills the two layout fields of an ArticleAdapter.AdViewHoder1 from its item view using
 * ButterKnife lookups, and clears them again in unbind.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$AdViewHoder1_ViewBinding implements Unbinder {
  private ArticleAdapter.AdViewHoder1 target;

  public ArticleAdapter$AdViewHoder1_ViewBinding(ArticleAdapter.AdViewHoder1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if ad_fr1 is missing from the inflated layout or is not a
    // FrameLayout; the quoted field name goes into that error message.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.ad_fr1, "field 'mFrameLayout'", FrameLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.AdViewHoder1 target = this.target;
    // unbind works only once: the first call nulls target, so a repeated call fails here instead
    // of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mLinearLayout = null;
  }
}

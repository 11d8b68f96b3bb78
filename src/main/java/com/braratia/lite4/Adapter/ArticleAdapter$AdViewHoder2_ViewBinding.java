/*
 * Fills the two layout fields of an ArticleAdapter.AdViewHoder2 from its item view using
 * ButterKnife lookups, and clears them again in unbind.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$AdViewHoder2_ViewBinding implements Unbinder {
  private ArticleAdapter.AdViewHoder2 target;

  public ArticleAdapter$AdViewHoder2_ViewBinding(ArticleAdapter.AdViewHoder2 target, View source) {
    this.target = target;

    // The ids here (ad_fr2, ll_ad_2) differ from the first ad holder's, so each holder only binds
    // against its own layout; a missing or wrong-typed view throws with the quoted field name.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.ad_fr2, "field 'mFrameLayout'", FrameLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_2, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.AdViewHoder2 target = this.target;
    // unbind works only once: after target is nulled, a second call throws instead of touching the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mLinearLayout = null;
  }
}

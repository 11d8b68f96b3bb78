/*
 * Binds the AdView with id adView to GoogleViewHolder2.wAdView and nulls it on unbind; the id is
 * the same as the first Google holder's, but it is found in that holder's own layout.
 */
package com.braratia.lite4.Adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.braratia.lite4.R;

public class ArticleAdapter$GoogleViewHolder2_ViewBinding implements Unbinder {
  private ArticleAdapter.GoogleViewHolder2 target;

  public ArticleAdapter$GoogleViewHolder2_ViewBinding(ArticleAdapter.GoogleViewHolder2 target,
      View source) {
    this.target = target;

    target.wAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'wAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.GoogleViewHolder2 target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wAdView = null;
  }
}

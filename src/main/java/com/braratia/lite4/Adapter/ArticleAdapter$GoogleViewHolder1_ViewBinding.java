/*
 * Binds the AdView with id adView to GoogleViewHolder1.wAdView and nulls it on unbind; the holder
 * wraps that field in a weak reference only after this binding has run.
 */
package com.braratia.lite4.Adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.braratia.lite4.R;

public class ArticleAdapter$GoogleViewHolder1_ViewBinding implements Unbinder {
  private ArticleAdapter.GoogleViewHolder1 target;

  public ArticleAdapter$GoogleViewHolder1_ViewBinding(ArticleAdapter.GoogleViewHolder1 target,
      View source) {
    this.target = target;

    target.wAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'wAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.GoogleViewHolder1 target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wAdView = null;
  }
}

/*
 * Looks up the title, image, author and time views of an ArticleAdapter.AdvertiseViewHolder by id
 * and stores them in its fields; unbind nulls the same four fields.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$AdvertiseViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.AdvertiseViewHolder target;

  public ArticleAdapter$AdvertiseViewHolder_ViewBinding(ArticleAdapter.AdvertiseViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // The image_left view lands in the field spelled wImageLef, which the holder then wraps in the
    // WeakReference that the adapter uses as its Glide target.
    target.wImageLef = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'wImageLef'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    // Each lookup throws if its id is absent or has the wrong view type, so the layout must
    // contain all four views.
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.AdvertiseViewHolder target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wImageLef = null;
    target.author = null;
    target.time = null;
  }
}

/*
 * Fills the eight view fields of a three-image news row holder and nulls them in unbind. The three
 * ImageViews are wrapped by the holder in separate weak references that the adapter fills with the
 * first three image URLs.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$NewPic3ViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.NewPic3ViewHolder target;

  public ArticleAdapter$NewPic3ViewHolder_ViewBinding(ArticleAdapter.NewPic3ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // The lookup order does not affect placement: image_left, image_right and image_middle each go
    // to their own field, and the adapter loads URLs 0, 1 and 2 into left, middle and right in
    // that order.
    target.wImageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'wImageLeft'", ImageView.class);
    target.wImageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'wImageRight'", ImageView.class);
    target.wImageMiddle = Utils.findRequiredViewAsType(source, R.id.image_middle, "field 'wImageMiddle'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.CommentNum, "field 'commentNum'", TextView.class);
    // Each lookup throws if its id is missing or has the wrong type, so the three-image layout
    // must contain all eight views.
    target.vipTV = Utils.findRequiredViewAsType(source, R.id.VIPTV, "field 'vipTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.NewPic3ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wImageLeft = null;
    target.wImageRight = null;
    target.wImageMiddle = null;
    target.author = null;
    target.time = null;
    target.commentNum = null;
    target.vipTV = null;
  }
}

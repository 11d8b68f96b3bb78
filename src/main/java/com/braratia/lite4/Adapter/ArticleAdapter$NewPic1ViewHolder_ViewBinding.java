/*
 * Fills the six view fields of a one-image news row holder from its item view and nulls them in
 * unbind.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$NewPic1ViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.NewPic1ViewHolder target;

  public ArticleAdapter$NewPic1ViewHolder_ViewBinding(ArticleAdapter.NewPic1ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // news_src becomes wNews_src, which the holder wraps in a WeakReference used as the Glide
    // target for the article's first image.
    target.wNews_src = Utils.findRequiredViewAsType(source, R.id.news_src, "field 'wNews_src'", ImageView.class);
    // Although bound to a field named author, the adapter writes the like count into this view and
    // uses it as the like tap target.
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.CommentNum, "field 'commentNum'", TextView.class);
    // VIPTV shows the VIP bonus; the adapter hides it when the article's vip value is 0.
    target.vipTV = Utils.findRequiredViewAsType(source, R.id.VIPTV, "field 'vipTV'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.NewPic1ViewHolder target = this.target;
    // unbind is single-use: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wNews_src = null;
    target.author = null;
    target.time = null;
    target.commentNum = null;
    target.vipTV = null;
  }
}

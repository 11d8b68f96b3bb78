/*
 * Fills the five view fields of an ArticleAdapter.SecondAdvertiseViewHolder, which is the row used
 * for categories 2 and 6, and nulls them in unbind.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$SecondAdvertiseViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.SecondAdvertiseViewHolder target;

  public ArticleAdapter$SecondAdvertiseViewHolder_ViewBinding(
      ArticleAdapter.SecondAdvertiseViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // news_src becomes wNews_src; the holder wraps it in a WeakReference that the adapter fills
    // with the first image, or with the artboard drawable when there is none.
    target.wNews_src = Utils.findRequiredViewAsType(source, R.id.news_src, "field 'wNews_src'", ImageView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
    // description is the only field that other ad rows lack; the adapter fills it from the
    // article's description.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.SecondAdvertiseViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wNews_src = null;
    target.author = null;
    target.time = null;
    target.description = null;
  }
}

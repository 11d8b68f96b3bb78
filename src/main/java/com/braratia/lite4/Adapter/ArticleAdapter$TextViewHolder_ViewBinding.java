/*
 * Fills the title, content, author and time TextViews of an ArticleAdapter.TextViewHolder, the
 * image-less row for category 7, and nulls them in unbind.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.TextViewHolder target;

  public ArticleAdapter$TextViewHolder_ViewBinding(ArticleAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    // news_content receives the article's description text; a missing or wrong-typed view throws
    // with the quoted field name.
    target.newsContent = Utils.findRequiredViewAsType(source, R.id.news_content, "field 'newsContent'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.Author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.TextViewHolder target = this.target;
    // unbind is single-use: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.newsContent = null;
    target.author = null;
    target.time = null;
  }
}

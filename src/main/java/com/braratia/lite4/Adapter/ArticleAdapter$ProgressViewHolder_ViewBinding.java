/*
 * Binds the footer row's ProgressBar and bottom TextView to an ArticleAdapter.ProgressViewHolder
 * and nulls them in unbind.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticleAdapter$ProgressViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.ProgressViewHolder target;

  public ArticleAdapter$ProgressViewHolder_ViewBinding(ArticleAdapter.ProgressViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    // BottomTextView holds the loading or no-more-news text that the adapter switches when it
    // binds the footer.
    target.textView = Utils.findRequiredViewAsType(source, R.id.BottomTextView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.ProgressViewHolder target = this.target;
    // unbind is single-use: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.textView = null;
  }
}

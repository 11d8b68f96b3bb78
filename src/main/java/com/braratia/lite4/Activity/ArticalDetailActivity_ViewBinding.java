/*
 * Connects ArticalDetailActivity to its layout. The constructor finds the WebView and the
 * placeholder image by id, failing if either is missing or has the wrong type, and sends clicks on
 * Back to the activity's onClick. unbind clears those fields and the listener, and only one call
 * is allowed.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;
import com.braratia.lite4.View.BottomWebView;

public class ArticalDetailActivity_ViewBinding implements Unbinder {
  private ArticalDetailActivity target;

  private View viewBack;

  public ArticalDetailActivity_ViewBinding(final ArticalDetailActivity target, View source) {
    this.target = target;

    View view;
    target.articalContent = Utils.findRequiredViewAsType(source, R.id.ArticalContent, "field 'articalContent'", BottomWebView.class);
    target.tempBg = Utils.findRequiredViewAsType(source, R.id.TempBg, "field 'tempBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    viewBack = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap calls
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articalContent = null;
    target.tempBg = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

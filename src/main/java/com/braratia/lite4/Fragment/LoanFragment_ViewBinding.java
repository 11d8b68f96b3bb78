/*
 * ButterKnife binding that finds the required WebView with id MyWebView and stores it in
 * wMyWebView. unbind clears that field and throws IllegalStateException if the bindings were
 * already cleared.
 */
package com.braratia.lite4.Fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class LoanFragment_ViewBinding implements Unbinder {
  private LoanFragment target;

  public LoanFragment_ViewBinding(LoanFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks MyWebView or it is not a WebView.
    target.wMyWebView = Utils.findRequiredViewAsType(source, R.id.MyWebView, "field 'wMyWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wMyWebView = null;
  }
}

/*
 * Binds LoanActivity's WebView, title and placeholder image fields, plus its Back click, from a
 * source view, and clears them again on unbind. The constructor looks up each id with the
 * required-view helpers, which throw when a view is missing or of another type. Back clicks go
 * through a DebouncingOnClickListener to target.onClick.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class LoanActivity_ViewBinding implements Unbinder {
  private LoanActivity target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View backView;

  public LoanActivity_ViewBinding(final LoanActivity target, View source) {
    this.target = target;

    View view;
    target.loan = Utils.findRequiredViewAsType(source, R.id.Loan, "field 'loan'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    target.tempBg = Utils.findRequiredViewAsType(source, R.id.TempBg, "field 'tempBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoanActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loan = null;
    target.title = null;
    target.tempBg = null;

    // The listener is removed from the view so it no longer holds the activity through target.
    backView.setOnClickListener(null);
    backView = null;
  }
}

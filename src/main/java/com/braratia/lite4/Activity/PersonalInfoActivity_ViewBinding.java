/*
 * Fills PersonalInfoActivity's WebView field and sends taps on Back to its onClick through a
 * debouncing listener that filters rapid repeat taps. unbind clears the field and the listener,
 * and throws if it is called a second time.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View backView;

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Raises an error with this description if MyWebView is missing from the layout or is not a
    // WebView.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.MyWebView, "field 'myWebView'",
        WebView.class);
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
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;

    // Detaching the listener drops its reference to the activity captured in the constructor.
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Wires ExchangeShareActivity to its layout. The constructor looks up each required view in
 * source, stores the two share rows and the amount text in the activity's fields, and attaches
 * debouncing click listeners to both rows and to the OK button, all forwarding to target.onClick.
 * It keeps its own references to the three clickable views so unbind can detach their listeners.
 * unbind also clears the activity's fields and may run only once.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ExchangeShareActivity_ViewBinding implements Unbinder {
  private ExchangeShareActivity target;

  private View facebookLLayoutView;

  private View whatsAppView;

  private View okView;

  public ExchangeShareActivity_ViewBinding(final ExchangeShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.FacebookLLayout, "field 'facebookLLayout' and method 'onClick'");
    target.facebookLLayout = Utils.castView(view, R.id.FacebookLLayout, "field 'facebookLLayout'", LinearLayout.class);
    facebookLLayoutView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.WhatsApp, "field 'whatsApp' and method 'onClick'");
    target.whatsApp = Utils.castView(view, R.id.WhatsApp, "field 'whatsApp'", LinearLayout.class);
    whatsAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.OK, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeShareActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookLLayout = null;
    target.whatsApp = null;
    target.money = null;

    facebookLLayoutView.setOnClickListener(null);
    facebookLLayoutView = null;
    whatsAppView.setOnClickListener(null);
    whatsAppView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}

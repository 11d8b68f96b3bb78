/*
 * Connects ArticleGold3Activity's layout views to its fields and routes taps on the ad button and
 * the close icon to onViewClicked; unbind reverses both. Each lookup is required, so a layout
 * lacking one of the ids fails at bind time rather than later with a null field.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

/**
 * A class to find all views that have @BindView on them and assign them to the target's fields
 */
public class ArticleGold3Activity_ViewBinding implements Unbinder {
  private ArticleGold3Activity target;

  private View btShowAdView;
  private View ivCloseView;

  public ArticleGold3Activity_ViewBinding(final ArticleGold3Activity target, View source) {
    this.target = target;

    View view;
    target.goldNum = Utils.findRequiredViewAsType(source, R.id.GoldNum, "field 'goldNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_show_ad, "field 'btShowAd' and method 'onViewClicked'");
    target.btShowAd = Utils.castView(view, R.id.bt_show_ad, "field 'btShowAd'", Button.class);
    btShowAdView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleGold3Activity target = this.target;
    // A second call to unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goldNum = null;
    target.btShowAd = null;
    target.ivClose = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // listener classes.
    btShowAdView.setOnClickListener(null);
    btShowAdView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}

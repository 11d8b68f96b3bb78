/*
 * Binds ArticalSearchActivity's views in the ButterKnife pattern. The constructor sets the seven
 * view fields from the source view by id. It gives textCancer and iv_banner debounced click
 * listeners that call the activity's onClick. The activity sets an RxView listener on iv_banner
 * after binding, which replaces the one set here. unbind clears the fields and removes both
 * listeners once, and a second call throws IllegalStateException.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ArticalSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ArticalSearchActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewTextCancer;

  private View viewBanner;

  public ArticalSearchActivity_ViewBinding(final ArticalSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks its id.
    target.hasResultTip = Utils.findRequiredViewAsType(source, R.id.HasResultTip, "field 'hasResultTip'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.Tip, "field 'tip'", TextView.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.NoDataTip, "field 'noDataTip'", LinearLayout.class);
    target.searchName = Utils.findRequiredViewAsType(source, R.id.SearchName, "field 'searchName'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.etSearchContent, "field 'etSearchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textCancer, "method 'onClick'");
    viewTextCancer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This listener is only active until the activity's initViews sets its own on the same view.
    view = Utils.findRequiredView(source, R.id.iv_banner, "method 'onClick'");
    viewBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArticalSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasResultTip = null;
    target.tip = null;
    target.noDataTip = null;
    target.searchName = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.etSearchContent = null;

    viewTextCancer.setOnClickListener(null);
    viewTextCancer = null;
    // Setting a null listener removes whatever listener the banner has at that time, including one
    // set after binding.
    viewBanner.setOnClickListener(null);
    viewBanner = null;
  }
}

/*
 * Connects NewsListFragment's view fields to the views with matching ids in an inflated layout,
 * and disconnects them again. The constructor looks up each id and fails if the view is missing or
 * has another type. unbind nulls the same fields and may run only once.
 */
package com.braratia.lite4.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  /**
   * The quoted field names are used in the error raised when a required view is absent.
   */
  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.LoadingImage, "field 'loadingImage'", ImageView.class);
    target.tipShow = Utils.findRequiredViewAsType(source, R.id.TipShow, "field 'tipShow'", TextView.class);
    target.float_iv = Utils.findRequiredViewAsType(source, R.id.float_iv, "field 'float_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.loadingImage = null;
    target.tipShow = null;
    target.float_iv = null;
  }
}

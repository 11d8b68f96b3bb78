/*
 * Connects FeedBackListActivity to its layout. The constructor finds each required view, fills the
 * activity's five view fields, and attaches debouncing click listeners to the right-hand header
 * text and the Back view, both forwarding to target.onClick. The Back view gets a listener but no
 * field, so the binding keeps its own references to it and to the header text for unbind. unbind
 * nulls the fields and detaches both listeners, and it throws if called a second time.
 */
package com.braratia.lite4.Activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class FeedBackListActivity_ViewBinding implements Unbinder {
  private FeedBackListActivity target;

  private View rightContentView;

  private View backView;

  public FeedBackListActivity_ViewBinding(final FeedBackListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception whose message names the field or method if the id is not
    // in source, so a missing layout view shows up at bind time rather than as a later null.
    target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.RightContent, "field 'rightContent' and method 'onClick'");
    target.rightContent = Utils.castView(view, R.id.RightContent, "field 'rightContent'", TextView.class);
    rightContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noMessage = Utils.findRequiredViewAsType(source, R.id.NoMessage, "field 'noMessage'", LinearLayout.class);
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
    FeedBackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rightContent = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noMessage = null;

    rightContentView.setOnClickListener(null);
    rightContentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

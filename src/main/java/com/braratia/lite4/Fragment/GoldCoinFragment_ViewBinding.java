/*
 * ButterKnife binding for GoldCoinFragment. The constructor finds three required views by id and
 * writes them into the fragment's package-visible fields, then wires four clickable views to its
 * onClick through debouncing listeners. unbind reverses this by clearing the fields and listeners;
 * calling it a second time throws IllegalStateException.
 */
package com.braratia.lite4.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;
import com.braratia.lite4.View.MyGridView;
import com.braratia.lite4.View.RecyclerViewBanner;

public class GoldCoinFragment_ViewBinding implements Unbinder {
  private GoldCoinFragment target;

  /**
   * Kept only so unbind can detach the listener. The other three view fields have the same role.
   */
  private View myTreasureView;

  private View latestAnnouncementView;

  private View raidersView;

  private View allCommentView;

  public GoldCoinFragment_ViewBinding(final GoldCoinFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain all three. The quoted text names the field in that error.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.DataList, "field 'dataList'", MyGridView.class);
    target.treasureSV = Utils.findRequiredViewAsType(source, R.id.TreasureSV, "field 'treasureSV'", SwipeRefreshLayout.class);
    target.recyclerViewBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'recyclerViewBanner'", RecyclerViewBanner.class);
    view = Utils.findRequiredView(source, R.id.MyTreasure, "method 'onClick'");
    myTreasureView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.LatestAnnouncement, "method 'onClick'");
    latestAnnouncementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Raiders, "method 'onClick'");
    raidersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.AllComment, "method 'onClick'");
    allCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GoldCoinFragment target = this.target;
    // A null target means bindings were already cleared, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.treasureSV = null;
    target.recyclerViewBanner = null;

    // Removing each listener stops the views from holding a reference to the fragment after
    // unbind.
    myTreasureView.setOnClickListener(null);
    myTreasureView = null;
    latestAnnouncementView.setOnClickListener(null);
    latestAnnouncementView = null;
    raidersView.setOnClickListener(null);
    raidersView = null;
    allCommentView.setOnClickListener(null);
    allCommentView = null;
  }
}

/*
 * Connects a TreasureDetailActivity to its inflated layout. The constructor looks up each required
 * view by resource id and stores the text, banner and layout views in the activity's fields. It
 * gives seven views a debounced click listener, and every one of them calls the activity's single
 * onClick method, so that method must tell the clicks apart by the view it receives. The clickable
 * views are also kept here so that unbind can detach their listeners. unbind may run only once,
 * and afterwards every bound field in the activity is null.
 */
package com.braratia.lite4.Activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;
import com.braratia.lite4.View.RecyclerViewBanner;

public class TreasureDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; a null value afterwards marks the binding as cleared
     * and lets a second unbind be detected.
     */
    private TreasureDetailActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners; Back and the other
     * click-only views have no activity field, so these are their only references.
     */
    private View backView;
    private View rlMemberPrivilegeView;
    private View whatTreasureView;
    private View recordLLayoutView;
    private View latestAnnouncementView;
    private View myTreasureView;
    private View partInView;

    public TreasureDetailActivity_ViewBinding(TreasureDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source has no view with this id or the view is of
        // another type; the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'title'", TextView.class);
        target.recyclerViewBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'recyclerViewBanner'", RecyclerViewBanner.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.Number, "field 'number'", TextView.class);
        target.period = Utils.findRequiredViewAsType(source, R.id.Period, "field 'period'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.Price, "field 'price'", TextView.class);
        target.treasureTitle = Utils.findRequiredViewAsType(source, R.id.TreasureTitle, "field 'treasureTitle'", TextView.class);
        target.tvNoVip = Utils.findRequiredViewAsType(source, R.id.tv_no_vip, "field 'tvNoVip'", TextView.class);
        // rl_member_privilege is both a field and a click target, so it is found once as a plain
        // View and then cast, which makes the field and the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.rl_member_privilege, "field 'rlMemberPrivilege' and method 'onClick'");
        target.rlMemberPrivilege = Utils.castView(view, R.id.rl_member_privilege, "field 'rlMemberPrivilege'", RelativeLayout.class);
        rlMemberPrivilegeView = view;
        // The debouncing listener suppresses repeat clicks delivered in quick succession, so a
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Back, WhatTreasure, RecordLLayout, LatestAnnouncement, MyTreasure and PartIn have no
        // fields in the activity and are looked up only to attach the click method.
        view = Utils.findRequiredView(source, R.id.Back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.WhatTreasure, "method 'onClick'");
        whatTreasureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.RecordLLayout, "method 'onClick'");
        recordLLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.LatestAnnouncement, "method 'onClick'");
        latestAnnouncementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.MyTreasure, "method 'onClick'");
        myTreasureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.PartIn, "method 'onClick'");
        partInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The activity is copied to a local before the field is cleared, so the rest of unbind
        // still reaches it while the binding already reads as cleared.
        TreasureDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerViewBanner = null;
        target.number = null;
        target.period = null;
        target.price = null;
        target.treasureTitle = null;
        target.tvNoVip = null;
        target.rlMemberPrivilege = null;

        // Removing each listener drops the anonymous classes that capture target, so the views no
        // longer reference the activity.
        rlMemberPrivilegeView.setOnClickListener(null);
        rlMemberPrivilegeView = null;
        backView.setOnClickListener(null);
        backView = null;
        whatTreasureView.setOnClickListener(null);
        whatTreasureView = null;
        recordLLayoutView.setOnClickListener(null);
        recordLLayoutView = null;
        latestAnnouncementView.setOnClickListener(null);
        latestAnnouncementView = null;
        myTreasureView.setOnClickListener(null);
        myTreasureView = null;
        partInView.setOnClickListener(null);
        partInView = null;
    }
}

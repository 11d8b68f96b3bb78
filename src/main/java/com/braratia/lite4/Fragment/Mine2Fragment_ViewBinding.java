/*
 * Binds a Mine2Fragment to its inflated layout in the ButterKnife manner. The constructor looks up
 * each required child view by id and casts some of them into typed fields on the fragment. It
 * attaches debouncing click listeners that all forward to fragment.onEvent. Every view that gets a
 * listener is also kept in a private field of this binder, so unbind can later detach the
 * listeners and null both the fragment's fields and its own.
 */
package com.braratia.lite4.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;
import com.braratia.lite4.View.CircleImageView;
import com.braratia.lite4.View.RecyclerViewBanner;

/**
 * Holds the only link from the binding back to the fragment, plus the clickable views, for the
 * lifetime between construction and a single unbind call.
 */
public class Mine2Fragment_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and cleared in unbind; a null value marks the bindings as
     * already cleared.
     */
    private Mine2Fragment target;
    /**
     * The view must be the root that contains every id below. A missing id or a wrong widget type
     * throws IllegalStateException partway through, leaving earlier fields assigned and later ones
     * untouched.
     */
    public Mine2Fragment_ViewBinding(final Mine2Fragment fragment, View view){
        this.target=fragment;
        // The description string is only used in the exception message when the id is absent, so
        // it names both the field and the handler that need this view.
        View view1 = Utils.findRequiredView(view, R.id.Name,"field 'name' and method 'onEvent'");
        fragment.name=Utils.castView(view1,R.id.Name,"field 'name'", TextView.class);
        // The same object is stored here as in fragment.name, because unbind needs a reference to
        // detach the listener after the fragment field is nulled.
        nameView = view1;
        // The listener captures the final fragment parameter rather than target, so it keeps
        // calling that fragment until unbind removes it from the view. ButterKnife's debouncing
        // listener drops repeat clicks that arrive in quick succession.
        view1.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same onEvent, passing itself, so the
                // handler has to tell sources apart from the view it receives.
                fragment.onEvent(v);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.Balance,"field 'balance' and method 'onEvent'");
        fragment.balance=Utils.castView(view2,R.id.Balance,"field 'balance'",TextView.class);
        balanceView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onEvent(v);
            }
        });
        // findRequiredViewAsType combines lookup and cast. Views bound this way get no listener
        // and no private field, so unbind only nulls the fragment field for them.
        fragment.gold = Utils.findRequiredViewAsType(view, R.id.Gold, "field 'gold'", TextView.class);
        // If the element at rv_banner is not a RecyclerViewBanner, the cast fails with
        // IllegalStateException naming 'recyclerViewBanner'.
        fragment.recyclerViewBanner =  Utils.findRequiredViewAsType(view, R.id.rv_banner, "field 'recyclerViewBanner'", RecyclerViewBanner.class);
        View view3 = Utils.findRequiredView(view, R.id.Photo,"field 'photo' and method 'onEvent'");
        // The Photo element must be the app's CircleImageView, not a plain ImageView, or the cast
        // throws.
        fragment.photo = Utils.castView(view3,R.id.Photo,"field 'photo'",CircleImageView.class);
        photoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onEvent(v);
            }
        });
        fragment.activityBalance = Utils.findRequiredViewAsType(view, R.id.ActivityBalance, "field 'activityBalance'", TextView.class);
        fragment.changeBalance = Utils.findRequiredViewAsType(view, R.id.ChangeBalance, "field 'changeBalance'", TextView.class);
        fragment.mineCard = Utils.findRequiredViewAsType(view, R.id.MineCard, "field 'mineCard'", TextView.class);
        fragment.mineFlash = Utils.findRequiredViewAsType(view, R.id.MineFlash, "field 'mineFlash'", ImageView.class);
        fragment.ivPartnershipLv = Utils.findRequiredViewAsType(view, R.id.iv_partnership_lv, "field 'ivPartnershipLv'", ImageView.class);
        fragment.mineEntry = Utils.findRequiredViewAsType(view, R.id.MineEntry, "field 'mineEntry'", ImageView.class);
        fragment.memberTip = Utils.findRequiredViewAsType(view, R.id.MemberTip, "field 'memberTip'", TextView.class);
        fragment.memberIcon = Utils.findRequiredViewAsType(view, R.id.MemberIcon, "field 'memberIcon'", ImageView.class);
        // The description uses the field's spelling exChangeCallCharge, while the id is
        // ExchangeCallCharge; the string only matters in error messages.
        View view4 = Utils.findRequiredView(view, R.id.ExchangeCallCharge,"field 'exChangeCallCharge' and method 'onEvent'");
        fragment.exChangeCallCharge = Utils.castView(view4,R.id.ExchangeCallCharge,"field 'exChangeCallCharge'",LinearLayout.class);
        exchangeCallChargeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onEvent(v);
            }
        });
        // Layouts used purely as tap targets still get typed fields here (RelativeLayout), so the
        // fragment can also change them.
        View view5 = Utils.findRequiredView(view, R.id.rl_car_coupon,"field 'rlCarCoupon' and method 'onEvent'");
        fragment.rlCarCoupon = Utils.castView(view5,R.id.rl_car_coupon,"field 'rlCarCoupon'",RelativeLayout.class);
        carCouponView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onEvent(v);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.rl_partnership,"field 'rlPartnership' and method 'onEvent'");
        fragment.rlPartnership = Utils.castView(view6,R.id.rl_partnership,"field 'rlPartnership'",RelativeLayout.class);
        partnershipView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onEvent(v);
            }
        });
        (quitView = Utils.findRequiredView(view, R.id.Quit,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            // From here on, the views are found only for their click handler: the fragment gets no
            // field for them, and the assignment inside the parentheses keeps each one in a binder
            // field for unbind.
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (myIncomeView = Utils.findRequiredView(view, R.id.MyIncome,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (exchangeCashView = Utils.findRequiredView(view, R.id.ExchangeCash,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (inviteFriendView = Utils.findRequiredView(view, R.id.InviteFriend,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (exchangeGoldView = Utils.findRequiredView(view, R.id.ExchangeGold,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (addValueView = Utils.findRequiredView(view, R.id.AddValue,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (totalLayout = Utils.findRequiredView(view, R.id.TotalLLayout,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (goldLayout = Utils.findRequiredView(view, R.id.GoldLLayout,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (activityBalanceLayout = Utils.findRequiredView(view, R.id.ActivityBalanceLLayout,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (changeBalanceLayout = Utils.findRequiredView(view, R.id.ChangeBalanceLLayout,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (memberLayout = Utils.findRequiredView(view, R.id.MemberRLayout,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
        (settingLayout = Utils.findRequiredView(view, R.id.SettingRlayout,"method 'onEvent'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onEvent(view);
            }
        });
    }
    /**
     * Must run at most once, after the constructor has succeeded; every private view field is then
     * non-null and is dereferenced without checks.
     */
    @Override
    public void unbind() {
        Mine2Fragment fragment=this.target;
        // A second call finds target already null and throws, rather than silently repeating the
        // cleanup.
        if (fragment==null)throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field work, so even an exception later in this method
        // leaves the binder marked as cleared.
        this.target=null;
        // Nulling the fragment's fields drops its references to views of the layout being torn
        // down; code in the fragment must expect these fields to be null afterwards.
        fragment.name=null;
        fragment.balance=null;
        fragment.gold=null;
        fragment.recyclerViewBanner=null;
        fragment.photo=null;
        fragment.activityBalance=null;
        fragment.changeBalance=null;
        fragment.mineCard=null;
        fragment.mineFlash=null;
        fragment.ivPartnershipLv=null;
        fragment.mineEntry=null;
        fragment.memberTip=null;
        fragment.memberIcon=null;
        fragment.exChangeCallCharge=null;
        fragment.rlCarCoupon=null;
        fragment.rlPartnership=null;
        // Removing the listener drops the anonymous listener object, which holds the fragment,
        // from the view; nulling the field then releases the view from this binder.
        nameView.setOnClickListener(null);
        nameView=null;
        balanceView.setOnClickListener(null);
        balanceView=null;
        photoView.setOnClickListener(null);
        photoView=null;
        exchangeCallChargeView.setOnClickListener(null);
        exchangeCallChargeView=null;
        carCouponView.setOnClickListener(null);
        carCouponView=null;
        partnershipView.setOnClickListener(null);
        partnershipView=null;
        quitView.setOnClickListener(null);
        quitView=null;
        myIncomeView.setOnClickListener(null);
        myIncomeView=null;
        exchangeCashView.setOnClickListener(null);
        exchangeCashView=null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView=null;
        exchangeGoldView.setOnClickListener(null);
        exchangeGoldView=null;
        addValueView.setOnClickListener(null);
        addValueView=null;
        totalLayout.setOnClickListener(null);
        totalLayout=null;
        goldLayout.setOnClickListener(null);
        goldLayout=null;
        activityBalanceLayout.setOnClickListener(null);
        activityBalanceLayout=null;
        changeBalanceLayout.setOnClickListener(null);
        changeBalanceLayout=null;
        memberLayout.setOnClickListener(null);
        memberLayout=null;
        settingLayout.setOnClickListener(null);
        settingLayout=null;
    }
    /**
     * Each of these is written once in the constructor, with a view that also carries an onEvent
     * listener, and is read and nulled only in unbind.
     */
    private View totalLayout,goldLayout,activityBalanceLayout,changeBalanceLayout,memberLayout,settingLayout;
    private View nameView,balanceView,photoView,exchangeCallChargeView,carCouponView,partnershipView,quitView;
    private View myIncomeView,exchangeCashView,inviteFriendView,exchangeGoldView,addValueView;
}

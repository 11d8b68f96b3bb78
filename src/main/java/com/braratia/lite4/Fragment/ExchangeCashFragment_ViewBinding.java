/*
 * Binds ExchangeCashFragment's view fields and click handling to views found by id in a source
 * view, and undoes that binding. The constructor looks up each required view, assigns it to the
 * matching fragment field, and for ExchangeCashCV, ExchangeCashBtn and CashRecord installs a
 * listener that forwards to the fragment's onClick. The clickable views are also kept here so
 * unbind can remove their listeners after nulling the fragment's fields; unbind may run only once.
 */
package com.braratia.lite4.Fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ExchangeCashFragment_ViewBinding implements Unbinder {
  private ExchangeCashFragment target;

  private View exchangeCashCVView;
  private View exchangeCashBtnView;
  private View cashRecordView;

  /**
   * Each lookup throws if its id is missing from source; the quoted text names the field or method
   * in that error.
   */
  public ExchangeCashFragment_ViewBinding(final ExchangeCashFragment target, View source) {
    this.target = target;

    View view;
    target.one = Utils.findRequiredViewAsType(source, R.id.One, "field 'one'", TextView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.Two, "field 'two'", TextView.class);
    target.thirty = Utils.findRequiredViewAsType(source, R.id.Thirty, "field 'thirty'", TextView.class);
    target.bankNo = Utils.findRequiredViewAsType(source, R.id.BankNo, "field 'bankNo'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.BankName, "field 'bankName'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", EditText.class);
    // Found as a plain View first so it can both be cast into the field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.ExchangeCashCV, "field 'exchangeCashCV' and method 'onClick'");
    target.exchangeCashCV = Utils.castView(view, R.id.ExchangeCashCV, "field 'exchangeCashCV'", CardView.class);
    exchangeCashCVView = view;
    // Debouncing drops rapid repeat clicks before they reach onClick, on top of the fragment
    // disabling the control while a redeem is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExchangeCashBtn, "field 'exchangeCashBtn' and method 'onClick'");
    target.exchangeCashBtn = Utils.castView(view, R.id.ExchangeCashBtn, "field 'exchangeCashBtn'", Button.class);
    exchangeCashBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityBalance = Utils.findRequiredViewAsType(source, R.id.ActivityBalance, "field 'activityBalance'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.InputContent, "field 'inputContent'", LinearLayout.class);
    // CashRecord has no field in the fragment; it is looked up only to receive the click listener.
    view = Utils.findRequiredView(source, R.id.CashRecord, "method 'onClick'");
    cashRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeCashFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one = null;
    target.two = null;
    target.thirty = null;
    target.bankNo = null;
    target.bankName = null;
    target.name = null;
    target.phone = null;
    target.exchangeCashCV = null;
    target.exchangeCashBtn = null;
    target.activityBalance = null;
    target.gold = null;
    target.inputContent = null;

    // Listeners are removed so the views no longer hold the fragment through onClick.
    exchangeCashCVView.setOnClickListener(null);
    exchangeCashCVView = null;
    exchangeCashBtnView.setOnClickListener(null);
    exchangeCashBtnView = null;
    cashRecordView.setOnClickListener(null);
    cashRecordView = null;
  }
}

/*
 * Connects the fragment's annotated view fields and click handler to the inflated layout, and
 * clears them again on unbind. The constructor looks up each required view by id and casts it to
 * the field's type. For the card, the button and the record entry, it attaches a listener that
 * forwards to target.onClick, and it keeps these three views so unbind can detach them. Unbind
 * nulls the target, every bound field and the kept views.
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

public class ExchangeRecordFragment_ViewBinding implements Unbinder {
  private ExchangeRecordFragment target;

  /**
   * Kept only so unbind can remove its listener; the fragment has no field for this view.
   */
  private View cashRecordView;

  private View exchangeCashCVView;

  private View exchangeCashBtnView;

  public ExchangeRecordFragment_ViewBinding(final ExchangeRecordFragment target, View source) {
    this.target = target;

    View view;
    target.one = Utils.findRequiredViewAsType(source, R.id.One, "field 'one'", TextView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.Two, "field 'two'", TextView.class);
    target.thirty = Utils.findRequiredViewAsType(source, R.id.Thirty, "field 'thirty'", TextView.class);
    target.bankNo = Utils.findRequiredViewAsType(source, R.id.BankNo, "field 'bankNo'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.BankName, "field 'bankName'", Spinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'phone'", EditText.class);
    // One lookup serves both the field cast and the listener, so the error text names the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.ExchangeCashCV, "field 'exchangeCashCV' and method 'onClick'");
    target.exchangeCashCV = Utils.castView(view, R.id.ExchangeCashCV, "field 'exchangeCashCV'", CardView.class);
    exchangeCashCVView = view;
    // Repeated rapid taps are filtered before they reach onClick, which adds to the fragment's own
    // disabling of the submit controls.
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
    target.changeBalance = Utils.findRequiredViewAsType(source, R.id.ChangeBalance, "field 'changeBalance'", TextView.class);
    target.gold = Utils.findRequiredViewAsType(source, R.id.Gold, "field 'gold'", TextView.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.InputContent, "field 'inputContent'", LinearLayout.class);
    target.tvExchangeDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_exchange_description1, "field 'tvExchangeDescription1'", TextView.class);
    target.tvExchangeDescription3 = Utils.findRequiredViewAsType(source, R.id.tv_exchange_description3, "field 'tvExchangeDescription3'", TextView.class);
    target.tvExchangeDescription4 = Utils.findRequiredViewAsType(source, R.id.tv_exchange_description4, "field 'tvExchangeDescription4'", TextView.class);
    target.llExchangeDescription = Utils.findRequiredViewAsType(source, R.id.ll_exchange_description, "field 'llExchangeDescription'", LinearLayout.class);
    // Only the click method is bound for this id, so it is looked up without any cast.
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
    ExchangeRecordFragment target = this.target;
    // A second unbind fails here, because target has already been set to null.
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
    target.changeBalance = null;
    target.gold = null;
    target.inputContent = null;
    target.tvExchangeDescription1 = null;
    target.tvExchangeDescription3 = null;
    target.tvExchangeDescription4 = null;
    target.llExchangeDescription = null;

    // Detaching the listeners stops the views from calling back into a fragment whose fields are
    // now null.
    exchangeCashCVView.setOnClickListener(null);
    exchangeCashCVView = null;
    exchangeCashBtnView.setOnClickListener(null);
    exchangeCashBtnView = null;
    cashRecordView.setOnClickListener(null);
    cashRecordView = null;
  }
}

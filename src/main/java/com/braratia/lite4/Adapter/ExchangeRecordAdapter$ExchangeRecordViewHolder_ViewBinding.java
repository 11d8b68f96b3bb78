/*
 * Wires the eleven fields of ExchangeRecordAdapter's row holder to views found by id in an
 * inflated exchange record row, and releases them on unbind. Ten fields are cast to TextView or
 * ImageView. bottomView stays a plain View, and the adapter only changes its visibility.
 * ButterKnife.bind in the holder's constructor locates this class and runs it.
 */
package com.braratia.lite4.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ExchangeRecordAdapter$ExchangeRecordViewHolder_ViewBinding implements Unbinder {
    private ExchangeRecordAdapter.ExchangeRecordViewHolder target;

    public ExchangeRecordAdapter$ExchangeRecordViewHolder_ViewBinding(ExchangeRecordAdapter.ExchangeRecordViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws when its id is absent from the row, so every id below must
        // exist in the layout.
        target.name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'name'", TextView.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.BankName, "field 'bankName'", TextView.class);
        target.bankCard = Utils.findRequiredViewAsType(source, R.id.BankCard, "field 'bankCard'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.Money, "field 'money'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.Status, "field 'status'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'time'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.Comment, "field 'comment'", TextView.class);
        target.tipIcon = Utils.findRequiredViewAsType(source, R.id.TipIcon, "field 'tipIcon'", ImageView.class);
        target.connectCS = Utils.findRequiredViewAsType(source, R.id.ConnectCS, "field 'connectCS'", TextView.class);
        // findRequiredView does no type check, so any view class with this id is accepted, but it
        // still throws if the id is missing.
        target.bottomView = Utils.findRequiredView(source, R.id.BottomView, "field 'bottomView'");
        target.exchangeType = Utils.findRequiredViewAsType(source, R.id.ExchangeType, "field 'exchangeType'", TextView.class);
    }

    @Override
    public void unbind() {
        ExchangeRecordAdapter.ExchangeRecordViewHolder target = this.target;
        // A cleared target marks an unbind that already happened, so a second call throws instead
        // of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.bankName = null;
        target.bankCard = null;
        target.money = null;
        target.status = null;
        target.time = null;
        target.comment = null;
        target.tipIcon = null;
        target.connectCS = null;
        target.bottomView = null;
        target.exchangeType = null;
    }
}

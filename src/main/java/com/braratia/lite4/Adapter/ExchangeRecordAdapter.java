/*
 * Lists exchange records, one exchange record row per element, and forwards row taps to an
 * OnItemSelectListener along with the tapped position. onBindViewHolder fills the name, bank, card
 * number, formatted amount, status, time, comment and type from the record at that position. It
 * then picks a status icon from three known status texts and shows a bottom spacer only on the
 * last row. The list and the listener are shared by reference with the caller.
 * setOnItemClickListener must be called before the first tap, because the click handler calls the
 * listener directly.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Model.ExchangeRecord;
import com.braratia.lite4.R;
import com.braratia.lite4.callback.OnItemSelectListener;

import java.util.ArrayList;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ExchangeRecord> records;

    private Context context;

    /**
     * Set through setOnItemClickListener and read when a tap happens, not at bind time, so
     * replacing it also affects rows already on screen.
     */
    private OnItemSelectListener listener;

    public ExchangeRecordAdapter(ArrayList<ExchangeRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_record, parent, false);
        return new ExchangeRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        try{
            // A fresh click handler is attached on each bind. It captures the position of this
            // bind, so a tap reports the position the row had when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    listener.onSelect(view,position);
                }
            });

            ExchangeRecordViewHolder exchangeRecordViewHolder = (ExchangeRecordViewHolder)holder;
            exchangeRecordViewHolder.name.setText(records.get(position).getUsername());
            exchangeRecordViewHolder.bankName.setText(records.get(position).getBank_code());
            exchangeRecordViewHolder.bankCard.setText(records.get(position).getCard_no());
            // The amount is inserted into the exchange_cash4 string resource with String.format.
            // That resource needs a format specifier that accepts the value getTotal_amount
            // returns; a mismatch throws and lands in the catch below.
            exchangeRecordViewHolder.money.setText(String.format(context.getResources().getString(R.string.exchange_cash4),records.get(position).getTotal_amount()));
            String status = records.get(position).getStatus();
            exchangeRecordViewHolder.status.setText(status);
            exchangeRecordViewHolder.time.setText(records.get(position).getCreate_time());
            exchangeRecordViewHolder.comment.setText(records.get(position).getComment());

            exchangeRecordViewHolder.exchangeType.setText(records.get(position).getType());

            // The status text decides the icon, and each of the three matching branches hides
            // connectCS. Any other status skips all three branches, so the icon and connectCS stay
            // as a recycled row last had them.
            if("Dalam proses".equals(status)){
                exchangeRecordViewHolder.tipIcon.setBackgroundResource(R.mipmap.proccess);
                exchangeRecordViewHolder.connectCS.setVisibility(View.GONE);
            }else if("Gagal".equals(status)){
                exchangeRecordViewHolder.tipIcon.setBackgroundResource(R.mipmap.fail);
                exchangeRecordViewHolder.connectCS.setVisibility(View.GONE);
            }else if("Berhasil".equals(status)){
                exchangeRecordViewHolder.tipIcon.setBackgroundResource(R.mipmap.success_cash);
                exchangeRecordViewHolder.connectCS.setVisibility(View.GONE);
            }

            // 仅最后一项显示底部留白
            if(position+1 == getItemCount()){
                exchangeRecordViewHolder.bottomView.setVisibility(View.VISIBLE);
            }else{
                exchangeRecordViewHolder.bottomView.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
            ExceptionLogger.reportException("ExchangeRecordAdapter onBindViewHolder 异常:"+e.toString(),context);
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ExchangeRecordViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.BankName)
        TextView bankName;
        @BindView(R.id.BankCard)
        TextView bankCard;
        @BindView(R.id.Money)
        TextView money;
        @BindView(R.id.Status)
        TextView status;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Comment)
        TextView comment;
        @BindView(R.id.TipIcon)
        ImageView tipIcon;
        @BindView(R.id.ConnectCS)
        TextView connectCS;
        @BindView(R.id.BottomView)
        View bottomView;
        @BindView(R.id.ExchangeType)
        TextView exchangeType;

        public ExchangeRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }
}

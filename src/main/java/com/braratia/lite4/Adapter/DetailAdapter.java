/*
 * Shows a list of gold-change records as rows of the income item layout, one row per list element.
 * Every view type gets the same holder. onBindViewHolder copies the description, creation time,
 * title and an amount into the holder's four text views. getItemCount reports the list size, so
 * the list passed in is the one RecyclerView reads from.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Model.GoldChangeDetails;
import com.braratia.lite4.R;

import java.util.ArrayList;

/**
 * detail 适配器
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference, not copied, so the caller's later changes reach the screen
     * only after the adapter is notified.
     */
    private ArrayList<GoldChangeDetails> items;

    /**
     * Used only to report bind failures.
     */
    private Context context;

    public DetailAdapter(ArrayList<GoldChangeDetails> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_income, parent, false);
        return new AdvertiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Any exception while binding, such as a failed cast or an index outside the list, is
        // logged and reported instead of crashing. Views set before the failure keep their new
        // text, and the rest keep whatever a recycled row last held.
        try{

            final AdvertiseViewHolder advertiseViewHolder = (AdvertiseViewHolder)holder;
            advertiseViewHolder.name.setText(items.get(position).getDescription());
            advertiseViewHolder.time.setText(items.get(position).getCreate_time());
            advertiseViewHolder.rank.setText(items.get(position).getTitle());
            // 金额为空时显示金币
            if(AppUtil.isBlank(items.get(position).getAmount()))
            advertiseViewHolder.money.setText(items.get(position).getGold());
            else  advertiseViewHolder.money.setText(items.get(position).getAmount());

        }catch (Exception e){
            ToastUtil.log("DetailAdapter onBindViewHolder 异常:",e.toString());
            ExceptionLogger.reportException("DetailAdapter onBindViewHolder 异常:"+e.toString(), context);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AdvertiseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Name)
        TextView name; //Description
        @BindView(R.id.Money)
        TextView money;
        @BindView(R.id.Rank)
        TextView rank; // Title
        @BindView(R.id.Time)
        TextView time;

        public AdvertiseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}

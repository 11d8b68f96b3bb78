/*
 * Binds SecondRank rows to item_income_ranking views for a ListView and reuses recycled rows
 * through a ViewHolder kept in the view's tag. Each row shows the ranking and the sub_mobile
 * value. The third field shows the gold or the total balance, as the type given to the constructor
 * decides.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.lite4.Model.SecondRank;
import com.braratia.lite4.R;

import java.util.ArrayList;

/**
 * ListView adapter for one income ranking list. Type 0 is the week list and shows gold; type 1 is
 * the month list and shows the total balance.
 */
public class IncomeRankingAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's later changes show once notifyDataSetChanged is called.
     */
    private ArrayList<SecondRank> ranks;
    private Context context;
    private int type;

    public IncomeRankingAdapter(ArrayList<SecondRank> ranks, Context context, int type) {
        this.ranks = ranks;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the row is inflated and its
        // three TextViews are looked up once and kept in the tag. Recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_income_ranking, parent, false);
            holder.rank = (TextView) convertView.findViewById(R.id.Rank);
            holder.name = (TextView) convertView.findViewById(R.id.Name);
            holder.money = (TextView) convertView.findViewById(R.id.Money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SecondRank rank = ranks.get(position);
        holder.rank.setText(rank.getRanking());
        holder.name.setText(rank.getSub_mobile());
        // Any type other than 0 shows the total balance.
        holder.money.setText(type == 0 ? rank.getGold() : rank.getTotal_balance());
        return convertView;
    }

    private class ViewHolder {
        private TextView rank;
        private TextView name;
        private TextView money;
    }
}

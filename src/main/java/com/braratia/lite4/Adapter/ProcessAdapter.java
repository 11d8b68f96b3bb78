/*
 * Binds MyTreasure records to item_process rows. Each row shows the period, the user's count, the
 * title, the total count, the schedule value and the product image. Two text views act as buttons,
 * and both pass the row's product id and period. CalDetail opens ParticipateActivity, adding the
 * price, for a result with request code 1 through MyTreasureActivity. MyNumber opens
 * MyNumberActivity. The context is cast to MyTreasureActivity on click, so the adapter must be
 * built with that activity.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite4.Activity.MyNumberActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Activity.ParticipateActivity;
import com.braratia.lite4.Model.MyTreasure;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class ProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyTreasure> treasures;

    public ProcessAdapter(ArrayList<MyTreasure> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_process, parent, false);
        return new ProcessAdapter.ProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a ProcessViewHolder.
        ProcessViewHolder processViewHolder = (ProcessAdapter.ProcessViewHolder) holder;
        processViewHolder.period.setText(treasures.get(position).getCurrent_period());
        processViewHolder.count.setText(treasures.get(position).getMy_bet_count());
        processViewHolder.title.setText(treasures.get(position).getTitle());
        processViewHolder.totalCount.setText(treasures.get(position).getBet_total_count());
        // In this list, the PrizeNum view shows the schedule value rather than a prize number.
        processViewHolder.prizeNum.setText(treasures.get(position).getSchedule());

        // The memory cache stays on while the disk cache is off, so an image not in memory is
        // fetched again. The artboard placeholder shows until it loads.
        Glide.with(context).load(treasures.get(position).getImg_url())
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(processViewHolder.treasureIcon);

        // Despite its id, CalDetail here opens ParticipateActivity. The result returns to
        // MyTreasureActivity under request code 1.
        processViewHolder.calDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParticipateActivity.class);
                intent.putExtra("Price", treasures.get(position).getPrice());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                ((MyTreasureActivity) context).startActivityForResult(intent, 1);
            }
        });

        // Rebound on every bind so a recycled row opens the numbers for the item now at this
        // position.
        processViewHolder.myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyNumberActivity.class);
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return treasures.size();
    }

    /**
     * ButterKnife.bind fills these fields through ProcessAdapter$ProcessViewHolder_ViewBinding,
     * which can assign them because they are package-private.
     */
    class ProcessViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Period)
        TextView period;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.TotalCount)
        TextView totalCount;
        @BindView(R.id.MyNumber)
        TextView myNumber;
        @BindView(R.id.PrizeNum)
        TextView prizeNum;
        @BindView(R.id.CalDetail)
        TextView calDetail;
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;

        public ProcessViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Binds MyTreasure records to item_waiting rows. Each row shows the period, the user's count, the
 * title, the schedule value in the PrizeNum view, the total count and the product image. Its only
 * button is MyNumber, which opens MyNumberActivity with the row's product id and period. Unlike
 * the other treasure lists, it never casts the context to MyTreasureActivity.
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
import com.braratia.lite4.Model.MyTreasure;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class WaitingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyTreasure> treasures;

    public WaitingAdapter(ArrayList<MyTreasure> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiting, parent, false);
        return new WaitingAdapter.WaitingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a WaitingViewHolder.
        WaitingViewHolder waitingViewHolder = (WaitingViewHolder) holder;
        waitingViewHolder.period.setText(treasures.get(position).getCurrent_period());
        waitingViewHolder.count.setText(treasures.get(position).getMy_bet_count());
        waitingViewHolder.title.setText(treasures.get(position).getTitle());
        waitingViewHolder.prizeNum.setText(treasures.get(position).getSchedule());
        waitingViewHolder.totalCount.setText(treasures.get(position).getBet_total_count());

        // The memory cache stays on and the disk cache is off, so an image not held in memory is
        // downloaded again. The artboard placeholder shows meanwhile, and dontAnimate skips the
        // fade-in.
        Glide.with(context).load(treasures.get(position).getImg_url())
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(waitingViewHolder.treasureIcon);

        // Set on every bind so a recycled row never opens the numbers of an item it showed before.
        waitingViewHolder.myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyNumberActivity.class);
                intent.putExtra("ProductId",  treasures.get(position).getProduct_id());
                intent.putExtra("Period",  treasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return treasures.size();
    }

    /**
     * ButterKnife.bind fills these fields through WaitingAdapter$WaitingViewHolder_ViewBinding,
     * which can assign them because they are package-private.
     */
    class WaitingViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;

        public WaitingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

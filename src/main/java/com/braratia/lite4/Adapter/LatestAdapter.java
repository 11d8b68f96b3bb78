/*
 * Shows a list of LatestResult entries as rows, each with a period line, title, count, mobile,
 * prize number and an image loaded from a URL, and opens CalculationDetailActivity when a row's
 * detail text is tapped. The list is held as passed in, not copied, and every bind and every tap
 * reads it by position.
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
import com.braratia.lite4.Activity.CalculationDetailActivity;
import com.braratia.lite4.Model.LatestResult;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class LatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<LatestResult> results;

    public LatestAdapter(ArrayList<LatestResult> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself; parent is
        // still passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest, parent, false);
        return new LatestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        // The cast holds because onCreateViewHolder is the only place holders are made here and it
        // makes only LatestViewHolder.
        final LatestViewHolder holder = (LatestViewHolder) holderBase;
        // The string resource is used as a format pattern and filled with the period first and
        // then the open answer time.
        holder.period.setText(String.format(context.getResources().getString(R.string.product_detail12), results.get(position).getPeriod(),results.get(position).getOpen_answer_time()));
        holder.count.setText(results.get(position).getBet_limit());
        holder.title.setText(results.get(position).getTitle());
        holder.prizeNum.setText(results.get(position).getPrize_number());
        holder.mobile.setText(results.get(position).getMobile());
        // Memory caching stays on while disk caching is off, so an image evicted from memory is
        // loaded again from the URL; the placeholder shows until the load ends and dontAnimate
        // skips the fade-in.
        Glide.with(context).load(results.get(position).getImg_url())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不缓存到SD卡
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(holder.treasureIcon);
        holder.calDetail.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // position is the value captured at bind time; if the list has since shrunk
                     // to that size or below, the tap does nothing instead of throwing on get.
                     if (position<0||position>=results.size()){
                         return;
                     }
                     // The detail screen receives the product id and period of the tapped row as
                     // extras under the keys ProductId and Period.
                     Intent intent = new Intent(context, CalculationDetailActivity.class);
                     intent.putExtra("ProductId",results.get(position).getProduct_id());
                     intent.putExtra("Period",results.get(position).getPeriod());
                     context.startActivity(intent);
                 }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Fields are set by ButterKnife.bind in the constructor; each annotated id must exist in
     * item_latest with a matching view class, or the bind throws.
     */
    class LatestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Period)
        TextView period;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.Mobile)
        TextView mobile;
        @BindView(R.id.PrizeNum)
        TextView prizeNum;
        @BindView(R.id.CalDetail)
        TextView calDetail;
        @BindView(R.id.TreasureIcon)
        ImageView treasureIcon;

        public LatestViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

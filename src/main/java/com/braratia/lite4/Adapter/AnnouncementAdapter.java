/*
 * RecyclerView adapter that shows LatestResult entries using item_latest rows. Each bind formats
 * the period and open time into one string and fills in the title, bet limit, prize number and
 * mobile. It then loads the product image through Glide and makes CalDetail open
 * CalculationDetailActivity for that entry's product and period. The items list is stored by
 * reference and read on every bind and count.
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

public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;

    private ArrayList<LatestResult> items;

    public AnnouncementAdapter(Context context, ArrayList<LatestResult> items)
    {
        this.context = context;
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated against parent without attaching it, because RecyclerView adds the
        // view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_latest, parent, false);
        return new LatestViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        LatestViewHolder holder = (LatestViewHolder)viewHolder;
        // The product_detail12 format receives the period first and the open answer time second.
        holder.period.setText(String.format(context.getResources().getString(R.string.product_detail12),items.get(position).getPeriod(),items.get(position).getOpen_answer_time()));
        holder.count.setText(items.get(position).getBet_limit());
        holder.title.setText(items.get(position).getTitle());
        holder.prizeNum.setText(items.get(position).getPrize_number());
        holder.mobile.setText(items.get(position).getMobile());
        // artboard shows until the image arrives; disk caching is off, so an image that has left
        // memory is fetched again.
        Glide.with(context).load(items.get(position).getImg_url()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(holder.treasureIcon);

        // A fresh listener is set on every bind, so a recycled row never keeps the position of the
        // entry it showed before.
        holder.calDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is fixed when the row is bound; the range check means a tap after the
                // list shrank does nothing, for example position 5 when only 3 items remain.
                if (position >= 0 && position < items.size())
                {
                    Intent intent = new Intent(context, CalculationDetailActivity.class);
                    // The detail screen receives the entry through the ProductId and Period
                    // extras.
                    intent.putExtra("ProductId", items.get(position).getProduct_id());
                    intent.putExtra("Period", items.get(position).getPeriod());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Reads the list passed to the constructor; the list must not be null.
        return items.size();
    }

    class LatestViewHolder extends RecyclerView.ViewHolder
    {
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

        public LatestViewHolder(View itemView)
        {
            super(itemView);
            // ButterKnife fills the @BindView fields through
            // AnnouncementAdapter$LatestViewHolder_ViewBinding before the adapter uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}

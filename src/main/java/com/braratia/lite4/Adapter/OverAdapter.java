/*
 * Binds a list of MyTreasure records to RecyclerView rows built from item_over. Each row shows the
 * period, the user's count, the title, the prize number, the total count and a product image. Two
 * flags decide the row's buttons. if_prize shows the success icon and, while if_receive is false,
 * the GetTreasure button; once if_receive is true, GetDone replaces GetTreasure. The buttons open
 * other screens with the row's ids as intent extras. GetTreasure and GetDone start those screens
 * for a result, with request codes 2 and 3, through MyTreasureActivity.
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
import com.braratia.lite4.Activity.AddAddressActivity;
import com.braratia.lite4.Activity.CalculationDetailActivity;
import com.braratia.lite4.Activity.MyCommentActivity;
import com.braratia.lite4.Activity.MyNumberActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Model.MyTreasure;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class OverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load images and to start activities. The casts in two of the click handlers require
     * it to be a MyTreasureActivity.
     */
    private Context context;
    private ArrayList<MyTreasure> treasures;

    public OverAdapter(ArrayList<MyTreasure> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored and every row uses item_over.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over, parent, false);
        return new OverAdapter.OverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns an OverViewHolder.
        OverViewHolder overViewHolder = (OverViewHolder) holder;
        overViewHolder.period.setText(treasures.get(position).getCurrent_period());
        overViewHolder.count.setText(treasures.get(position).getMy_bet_count());
        overViewHolder.title.setText(treasures.get(position).getTitle());
        overViewHolder.prizeNum.setText(treasures.get(position).getPrize_number());
        overViewHolder.totalCount.setText(treasures.get(position).getBet_total_count());

        // The memory cache stays on while the disk cache is off, so an image not in memory is
        // downloaded again. The artboard placeholder shows until the image arrives, and
        // dontAnimate drops the fade-in.
        Glide.with(context).load(treasures.get(position).getImg_url())
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(overViewHolder.treasureIcon);

        // Both branches set visibility explicitly because rows are recycled. Setting only one case
        // would leave a previous item's icon state showing.
        if (treasures.get(position).isIf_prize()) {
            overViewHolder.successIcon.setVisibility(View.VISIBLE);
        } else {
            overViewHolder.successIcon.setVisibility(View.GONE);
        }

        // For claimed rows, GetDone is shown and GetTreasure hidden. Its click opens
        // MyCommentActivity with the row's image, title, ids and share flag, using request code 3.
        if (treasures.get(position).isIf_receive()) {
            overViewHolder.getDone.setVisibility(View.VISIBLE);
            overViewHolder.getTreasure.setVisibility(View.GONE);
            overViewHolder.getDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyCommentActivity.class);
                    intent.putExtra("ImageUrl", treasures.get(position).getImg_url());
                    intent.putExtra("TreasureTitle", treasures.get(position).getTitle());
                    intent.putExtra("BetProductId", treasures.get(position).getBet_product_id());
                    intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                    intent.putExtra("BetResultsId", treasures.get(position).getBet_results_id());
                    intent.putExtra("IfShare", treasures.get(position).getIf_share());
                    ((MyTreasureActivity) context).startActivityForResult(intent, 3);
                }
            });
        } else {
            // For unclaimed rows, GetTreasure shows only for a win. For example, if_prize true
            // with if_receive false shows GetTreasure, while both false hides both buttons.
            if (treasures.get(position).isIf_prize()) {
                overViewHolder.getTreasure.setVisibility(View.VISIBLE);
            } else {
                overViewHolder.getTreasure.setVisibility(View.GONE);
            }
            overViewHolder.getDone.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so a recycled row does not keep the previous
        // item's handler. Each handler reads the item at the captured position when clicked.
        overViewHolder.calDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CalculationDetailActivity.class);
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });
        overViewHolder.myNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyNumberActivity.class);
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                context.startActivity(intent);
            }
        });
        // This listener is set even while GetTreasure is GONE. Views that are GONE receive no
        // clicks, so it only fires on winning, unclaimed rows.
        overViewHolder.getTreasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("ProductId", treasures.get(position).getProduct_id());
                intent.putExtra("Period", treasures.get(position).getCurrent_period());
                ((MyTreasureActivity) context).startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return treasures.size();
    }

    class OverViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.GetTreasure)
        TextView getTreasure;
        @BindView(R.id.GetDone)
        TextView getDone;
        @BindView(R.id.SuccessIcon)
        TextView successIcon;

        public OverViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

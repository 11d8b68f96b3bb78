/*
 * Shows feedback entries, one feedback row per element, each with its description, creation time,
 * reply and up to three attached pictures. onBindViewHolder reads the entry at the row's position
 * and fills the text views. It then uses the size of the image list to decide whether the picture
 * strip is shown and which of the three image views Glide loads into. The list is kept by
 * reference and getItemCount reads its size, so the caller's changes appear once the adapter is
 * notified.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.Feedback;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Feedback> feedbacks;

    /**
     * Used to read string resources and as the Glide request context.
     */
    private Context context;

    public FeedbackAdapter(ArrayList<Feedback> feedbacks, Context context) {
        this.feedbacks = feedbacks;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {

        FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder)holder;
        feedbackViewHolder.description.setText(feedbacks.get(position).getDescription());
        feedbackViewHolder.time.setText(feedbacks.get(position).getCreate_time());
        // When the reply is blank, the text is emptied and a hint from message_center11 shows
        // instead. Emptying the text matters: a recycled row may still hold an earlier reply, and
        // any non-empty text hides the hint.
        String reply = feedbacks.get(position).getReply();
        if(!AppUtil.isBlank(reply)){
            feedbackViewHolder.reply.setText(reply);
        }else{
            feedbackViewHolder.reply.setText("");
            feedbackViewHolder.reply.setHint(context.getResources().getString(R.string.message_center11));
        }

        // A null or empty image list hides the whole picture strip, so the three image views
        // inside it are left untouched.
        if(feedbacks.get(position).getImages() == null || feedbacks.get(position).getImages().size() == 0){
            feedbackViewHolder.picLLayout.setVisibility(View.GONE);

        }else{

            // All three images are made visible first and the unused ones hidden afterwards, so a
            // row recycled from an entry with fewer pictures gets its views back. For two images,
            // only pic3 is hidden.
            feedbackViewHolder.picLLayout.setVisibility(View.VISIBLE);
            feedbackViewHolder.pic1.setVisibility(View.VISIBLE);
            feedbackViewHolder.pic2.setVisibility(View.VISIBLE);
            feedbackViewHolder.pic3.setVisibility(View.VISIBLE);

            int size = feedbacks.get(position).getImages().size();
            if(size == 1){
                // The memory cache stays on but the disk cache is off, so images evicted from
                // memory are loaded again from their source. The placeholder shows while an image
                // loads, and dontAnimate skips the transition.
                Glide.with(context).load(feedbacks.get(position).getImages().get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(feedbackViewHolder.pic1);
                feedbackViewHolder.pic2.setVisibility(View.GONE);
                feedbackViewHolder.pic3.setVisibility(View.GONE);
            }else if(size == 2){
                Glide.with(context).load(feedbacks.get(position).getImages().get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(feedbackViewHolder.pic1);
                Glide.with(context).load(feedbacks.get(position).getImages().get(1)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(feedbackViewHolder.pic2);
                feedbackViewHolder.pic3.setVisibility(View.GONE);
            }else if(size == 3){
                Glide.with(context).load(feedbacks.get(position).getImages().get(0)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(feedbackViewHolder.pic1);
                Glide.with(context).load(feedbacks.get(position).getImages().get(1)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(feedbackViewHolder.pic2);
                Glide.with(context).load(feedbacks.get(position).getImages().get(2)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(feedbackViewHolder.pic3);
            }
        }

    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.Description)
        TextView description;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Reply)
        TextView reply;
        @BindView(R.id.Pic1)
        ImageView pic1;
        @BindView(R.id.Pic2)
        ImageView pic2;
        @BindView(R.id.Pic3)
        ImageView pic3;
        @BindView(R.id.PicLLayout)
        LinearLayout picLLayout;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

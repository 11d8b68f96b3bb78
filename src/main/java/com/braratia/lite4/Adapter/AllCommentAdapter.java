/*
 * RecyclerView adapter that shows a list of Comment objects using the all_comment_item row.
 * onCreateViewHolder inflates the row, and RecordViewHolder binds its views through ButterKnife.
 * onBindViewHolder fills in the avatar, name, time and text and shows up to three image
 * thumbnails. A comment's images come as a JSON array string of URLs, which Gson parses on every
 * bind; tapping a visible thumbnail opens ScanPictureActivity with that image's URL. The list is
 * stored by reference, so the caller's later changes appear only after a notify call on the
 * adapter.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Activity.ScanPictureActivity;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.Comment;
import com.braratia.lite4.R;
import com.braratia.lite4.View.CircleImageView;

import java.util.ArrayList;

public class AllCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Used for every Glide request and to start ScanPictureActivity when a thumbnail is tapped.
     */
    private Context context;

    private ArrayList<Comment> comments;

    public AllCommentAdapter(ArrayList<Comment> comments, Context context)
    {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated against parent for layout params, but attachToRoot is false because
        // RecyclerView adds the view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_comment_item, parent, false);
        return new RecordViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        // The cast holds because onCreateViewHolder only ever creates RecordViewHolder, whatever
        // the view type.
        final RecordViewHolder holder = (RecordViewHolder)viewHolder;
        if(!AppUtil.isBlank(comments.get(position).getAvatar()))
        {
            // The avatar is not kept in the disk cache, and default_photo shows until the load
            // completes.
            Glide.with(context).load(comments.get(position).getAvatar()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.default_photo).dontAnimate().into(holder.photo);
        }
        else
        {
            // Clearing cancels any avatar load still pending from the row's previous comment, so
            // an old picture cannot land after the default is set.
            Glide.clear(holder.photo);
            holder.photo.setImageResource(R.mipmap.default_photo);
        }
        holder.content.setText(comments.get(position).getDescription());
        holder.name.setText(comments.get(position).getName());
        holder.time.setText(comments.get(position).getUpdate_time());
        // Rows are recycled, so the container and all three thumbnails are hidden first and each
        // case below shows only the views it fills; a holder that last showed three images and now
        // binds one image shows only the left thumbnail.
        holder.picLLayout.setVisibility(View.GONE);
        String imageStr = comments.get(position).getImgs();
        holder.picLLayout.setVisibility(View.GONE);
        holder.wImageLeft.setVisibility(View.GONE);
        holder.wImageMiddle.setVisibility(View.GONE);
        holder.wImageRight.setVisibility(View.GONE);
        if(!AppUtil.isBlank(imageStr))
        {
            // Gson returns null for the JSON literal null and throws for text that is not an array
            // of strings, hence the null check that follows.
            final ArrayList<String> imageList = new Gson().fromJson(imageStr, new TypeToken<ArrayList<String>>(){}.getType());
            if(imageList !=null && imageList.size() !=0)
            {
                // The image count selects the views: 1 fills the left, 2 fills the left and
                // middle, 3 fills all three; 0 or more than 3 matches no branch, so the container
                // stays hidden.
                if (imageList.size() == 1)
                {
                    holder.picLLayout.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageList.get(0))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                            .into(holder.wImageLeft);
                    holder.wImageLeft.setVisibility(View.VISIBLE);
                    // imageList is final and belongs to this bind, so the listener opens the URL
                    // of the current comment with extras Url and Type 1.
                    holder.wImageLeft.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ScanPictureActivity.class);
                            intent.putExtra("Url", imageList.get(0));
                            intent.putExtra("Type", 1);
                            context.startActivity(intent);
                        }
                    });
                }
                else if (imageList.size() == 2)
                {
                    holder.picLLayout.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageList.get(0))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                            .into(holder.wImageLeft);
                    // The second image goes to the middle thumbnail; the right one stays hidden
                    // when there are two images.
                    Glide.with(context)
                            .load(imageList.get(1))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                            .into(holder.wImageMiddle);
                    holder.wImageLeft.setVisibility(View.VISIBLE);
                    holder.wImageLeft.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ScanPictureActivity.class);
                            intent.putExtra("Url", imageList.get(0));
                            intent.putExtra("Type", 1);
                            context.startActivity(intent);
                        }
                    });
                    holder.wImageMiddle.setVisibility(View.VISIBLE);
                    holder.wImageMiddle.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ScanPictureActivity.class);
                            intent.putExtra("Url", imageList.get(1));
                            intent.putExtra("Type", 1);
                            context.startActivity(intent);
                        }
                    });
                }
                else if (imageList.size() == 3)
                {
                    holder.picLLayout.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageList.get(0))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                            .into(holder.wImageLeft);
                    Glide.with(context)
                            .load(imageList.get(1))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                            .into(holder.wImageMiddle);
                    // Only the three-image case fills the right thumbnail.
                    Glide.with(context)
                            .load(imageList.get(2))
                            .asBitmap()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                            .into(holder.wImageRight);
                    holder.wImageLeft.setVisibility(View.VISIBLE);
                    holder.wImageLeft.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ScanPictureActivity.class);
                            intent.putExtra("Url", imageList.get(0));
                            intent.putExtra("Type", 1);
                            context.startActivity(intent);
                        }
                    });
                    holder.wImageMiddle.setVisibility(View.VISIBLE);
                    holder.wImageMiddle.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ScanPictureActivity.class);
                            intent.putExtra("Url", imageList.get(1));
                            intent.putExtra("Type", 1);
                            context.startActivity(intent);
                        }
                    });
                    holder.wImageRight.setVisibility(View.VISIBLE);
                    holder.wImageRight.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, ScanPictureActivity.class);
                            intent.putExtra("Url", imageList.get(2));
                            intent.putExtra("Type", 1);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Reads the caller's list directly; the list must not be null.
        return comments.size();
    }

    /**
     * Holds the views of one comment row; its fields are filled by
     * AllCommentAdapter$RecordViewHolder_ViewBinding through ButterKnife.bind.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.Photo)
        CircleImageView photo;
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Content)
        TextView content;
        @BindView(R.id.image_left)
        ImageView wImageLeft;
        @BindView(R.id.image_right)
        ImageView wImageRight;
        @BindView(R.id.image_middle)
        ImageView wImageMiddle;
        @BindView(R.id.PicLLayout)
        LinearLayout picLLayout;
        // 留言中的图片处理
        private ArrayList<ImageView> imageViews;
        public RecordViewHolder(View itemView)
        {
            super(itemView);
            // Binding has to run before the list below is built; otherwise the list would hold
            // three nulls.
            ButterKnife.bind(this, itemView);
            imageViews = new ArrayList<ImageView>();
            imageViews.add(wImageLeft);
            imageViews.add(wImageMiddle);
            imageViews.add(wImageRight);
        }
    }
}

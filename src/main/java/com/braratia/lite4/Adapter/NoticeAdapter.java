/*
 * Shows a list of Notice entries as rows with time, title, content and an unread marker icon, and
 * forwards row taps to an OnItemSelectListener with the tapped position. The list is kept as
 * passed in and read by position on each bind and tap, while the listener is supplied after
 * construction through setOnItemSelectListener.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite4.Model.Notice;
import com.braratia.lite4.R;
import com.braratia.lite4.callback.OnItemSelectListener;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Notice> notices;
    /**
     * This is null until setOnItemSelectListener is called. Clicks call it without a check, so it
     * must be set before rows can be tapped.
     */
    private OnItemSelectListener listener;

    public NoticeAdapter(ArrayList<Notice> notices, Context context) {
        this.notices = notices;
        this.context = context;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        final NoticeViewHolder holder = (NoticeViewHolder) holderBase;
        // A new click listener is set on every bind, replacing the one left from the row this
        // recycled holder showed before, so the captured position matches the current row.
        holderBase.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a bind-time position that no longer fits a list that has shrunk
                // since; such a tap is dropped.
                if (position < 0 || position >= notices.size()) {
                    return;
                }
                listener.onSelect(v, position);
            }
        });
        holder.time.setText(notices.get(position).getCreate_time());
        holder.title.setText(notices.get(position).getTitle());
        holder.content.setText(notices.get(position).getContent());
        // is_read "1" hides the icon and "0" shows it; any other value, null included, leaves
        // whatever visibility the holder kept from its previous bind.
        if ("1".equals(notices.get(position).getIs_read())) {
            holder.titleIcon.setVisibility(View.GONE);
        } else if ("0".equals(notices.get(position).getIs_read())) {
            holder.titleIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Fields are set by ButterKnife.bind in the constructor; each annotated id must exist in
     * item_notice with a matching view class, or the bind throws.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Time)
        TextView time;
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.TitleIcon)
        ImageView titleIcon;
        @BindView(R.id.Content)
        TextView content;
        @BindView(R.id.Detail)
        RelativeLayout detail;

        public NoticeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Drives a RecyclerView of channel headers and channel items, where each ManageChannel's type
 * string records its section. Both headers share the title layout and both kinds of channel share
 * the channel layout. Every bound row reads the static editMode flag, so toggling it and rebinding
 * shows or hides all the edit icons at once. onItemMove reorders the shared list in place and then
 * retypes the moved item by which header comes before it. The list is therefore the only record of
 * which section a channel belongs to.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite4.Model.ManageChannel;
import com.braratia.lite4.R;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel grid of the add-channel screen. The list holds, in order, the myChannelText header, the
 * selected channels, the allChannelText header and the unselected channels. The first header's
 * Edit button switches edit mode; ending it posts that TextView on the bus so the screen saves.
 * Outside edit mode a tap on a selected channel posts its name.
 */
public class ManageChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; any type string other than the three known ones maps to ALL_CHANNEL_VIEW.
     */
    private static final int MY_CHANNEL_TEXT = 0;
    private static final int MY_CHANNEL_VIEW = 1;
    private static final int ALL_CHANNEL_TEXT = 2;
    private static final int ALL_CHANNEL_VIEW = 3;

    /**
     * Static, so the screen's touch handlers can read it. Every new adapter starts outside edit
     * mode.
     */
    public static boolean editMode = false;

    /**
     * The caller's own list, which onItemMove reorders in place.
     */
    private List<ManageChannel> channels;
    private Context context;
    /**
     * Bus on which the Edit TextView and the names of tapped channels are posted.
     */
    private EventBus eventBus;
    /**
     * Selected channels at positions 1..fixedCount cannot be moved.
     */
    private int fixedCount;

    public ManageChannelAdapter(List<ManageChannel> channels, Context context, EventBus eventBus, int fixedCount) {
        this.channels = channels;
        this.context = context;
        this.eventBus = eventBus;
        this.fixedCount = fixedCount;
        // Resets the flag because it is static and would otherwise keep the state of an earlier
        // adapter.
        editMode = false;
    }

    @Override
    public int getItemViewType(int position) {
        switch (channels.get(position).getType()) {
            case "myChannelText":
                return MY_CHANNEL_TEXT;
            case "allChannelText":
                return ALL_CHANNEL_TEXT;
            case "myChannelView":
                return MY_CHANNEL_VIEW;
            default:
                return ALL_CHANNEL_VIEW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types use the title layout; every other type uses the channel layout.
        if (viewType == MY_CHANNEL_TEXT || viewType == ALL_CHANNEL_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_title, parent, false);
            return new TitleViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        final ManageChannel channel = channels.get(position);
        switch (getItemViewType(position)) {
            case MY_CHANNEL_TEXT: {
                final TitleViewHolder holder = (TitleViewHolder) holderBase;
                holder.title.setText(context.getResources().getString(R.string.add_channel1));
                holder.edit.setVisibility(View.VISIBLE);
                // The text follows editMode: add_channel3 while editing and add_channel2
                // otherwise.
                holder.edit.setText(context.getResources().getString(editMode ? R.string.add_channel3 : R.string.add_channel2));
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editMode = !editMode;
                        holder.edit.setText(context.getResources().getString(editMode ? R.string.add_channel3 : R.string.add_channel2));
                        // Rebinds every row so that each channel's edit icon follows the new mode.
                        notifyDataSetChanged();
                        // Leaving edit mode saves the selected channels.
                        if (!editMode) {
                            eventBus.post(holder.edit);
                        }
                    }
                });
                break;
            }
            case ALL_CHANNEL_TEXT: {
                TitleViewHolder holder = (TitleViewHolder) holderBase;
                holder.title.setText(context.getResources().getString(R.string.add_channel4));
                holder.edit.setVisibility(View.GONE);
                break;
            }
            default: {
                ChannelViewHolder holder = (ChannelViewHolder) holderBase;
                final boolean mine = "myChannelView".equals(channel.getType());
                // With fixedCount 2, only selected channels at positions 1 and 2 are locked,
                // because position 0 is the header. Locked channels never show the edit icon.
                boolean locked = mine && position >= 1 && position <= fixedCount;
                holder.name.setText(channel.getName());
                // Only the exact string "1" marks a channel as hot.
                holder.hotIcon.setVisibility("1".equals(channel.getIsHot()) ? View.VISIBLE : View.GONE);
                // Minus on selected channels and plus on unselected ones.
                holder.editIcon.setText(mine ? "-" : "+");
                holder.editIcon.setVisibility(editMode && !locked ? View.VISIBLE : View.GONE);
                // The listener is replaced on every bind, so it always uses the channel and type
                // of the current row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode the screen's own click handler moves the channel.
                        if (!editMode && mine) {
                            eventBus.post(channel.getName());
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Moves a dragged channel one slot at a time and gives it the section it lands in. The first
     * header and the locked channels stay where they are.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Positions 0 to fixedCount hold the header and the locked channels. A move from or into
        // them returns false and leaves the list unchanged.
        if (fromPosition <= fixedCount || toPosition <= fixedCount) {
            return false;
        }
        // Adjacent swaps shift every item in between by one slot. Moving 3 to 5 swaps (3,4) and
        // then (4,5), so the old items at 4 and 5 end up at 3 and 4.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(channels, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(channels, i, i - 1);
            }
        }
        // One move is reported after all the swaps, matching their net effect on the list.
        notifyItemMoved(fromPosition, toPosition);
        // Scans from the top, where items before the allChannelText header belong to the selected
        // section. The item at toPosition becomes myChannelView before that header and
        // allChannelView after it. Dragging an unselected channel above the header therefore
        // selects it. A header at toPosition is never retyped, because the allChannelText check
        // runs first and position 0 is never a valid target.
        boolean mine = true;
        for (int i = 0; i < channels.size(); i++) {
            String type = channels.get(i).getType();
            if ("allChannelText".equals(type)) {
                mine = false;
            } else if (i == toPosition) {
                channels.get(i).setType(mine ? "myChannelView" : "allChannelView");
            }
        }
        return true;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Title)
        TextView title;
        @BindView(R.id.Edit)
        TextView edit;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for channel rows; ButterKnife.bind fills name, hotIcon and editIcon.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Name)
        TextView name;
        @BindView(R.id.HotIcon)
        ImageView hotIcon;
        @BindView(R.id.EditIcon)
        TextView editIcon;

        public ChannelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

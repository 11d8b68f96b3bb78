/*
 * Binds Treasure items to item_treasure cells. Each bind sets the title and loads the picture with
 * Glide into the cached ImageView. Each bind also installs a click listener that passes the view
 * and the position to the OnItemSelectListener. The listener field is read at click time, so
 * setClickListener may be called after the grid is shown.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite4.Model.Treasure;
import com.braratia.lite4.R;
import com.braratia.lite4.callback.OnItemSelectListener;

import java.util.ArrayList;

/**
 * Grid adapter for the treasure products: picture and title per cell. A tap goes to the listener
 * set with setClickListener.
 */
public class TreasureAdapter extends BaseAdapter {

    private ArrayList<Treasure> treasures;
    private Context context;
    /**
     * Null until setClickListener is called, so taps before that are ignored.
     */
    private OnItemSelectListener listener;

    public TreasureAdapter(ArrayList<Treasure> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }

    public void setClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return treasures.size();
    }

    @Override
    public Object getItem(int position) {
        return treasures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell inflates item_treasure and caches the icon and title views; a recycled cell
        // reuses them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_treasure, parent, false);
            holder.treasureIcon = (ImageView) convertView.findViewById(R.id.TreasureIcon);
            holder.title = (TextView) convertView.findViewById(R.id.Title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(treasures.get(position).getTitle());
        // The memory cache stays on but nothing is written to disk, so a picture is downloaded
        // again once it leaves memory. The placeholder shows while the picture loads, and
        // dontAnimate skips the fade on recycled cells.
        Glide.with(context).load(treasures.get(position).getImg_url())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(holder.treasureIcon);
        // Replaced on every bind so that a recycled cell reports its current position, which is
        // why position is final.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(v, position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView treasureIcon;
        private TextView title;
    }
}

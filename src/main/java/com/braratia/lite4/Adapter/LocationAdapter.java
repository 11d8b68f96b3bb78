/*
 * Binds Location objects to item_location rows and shows only each name. The position is also used
 * as the item id, and row views are recycled through a ViewHolder kept in the tag.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.lite4.Model.Location;
import com.braratia.lite4.R;

import java.util.ArrayList;

/**
 * ListView adapter with one region name per row. Taps are handled by the list's own item click
 * listener.
 */
public class LocationAdapter extends BaseAdapter {

    private ArrayList<Location> locations;
    private Context context;

    public LocationAdapter(ArrayList<Location> locations, Context context) {
        this.locations = locations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent but not attached, so the list attaches the row itself;
            // the Name view is looked up once per new row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.Name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show an old name, so the text is always set again.
        holder.name.setText(locations.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
    }
}

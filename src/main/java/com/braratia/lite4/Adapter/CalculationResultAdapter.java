/*
 * Feeds a list of strings to a ListView-style widget, one row per string. Each row is inflated
 * from item_calculation_result and shows its string in the Content text view. Rows are recycled,
 * and a ViewHolder kept in the row's tag saves the view lookup on later binds.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braratia.lite4.R;

import java.util.ArrayList;

public class CalculationResultAdapter extends BaseAdapter {

    private ArrayList<String> items;
    private Context context;

    public CalculationResultAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id is not tied to a string once items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the holder saved earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with the context of the parent's root view, not the context given to the
            // constructor.
            convertView = LayoutInflater.from(parent.getRootView().getContext()).inflate(R.layout.item_calculation_result, parent, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.Content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
        }
        holder.contentView.setText(items.get(position));
        return convertView;
    }

    /**
     * Caches the row's text view so findViewById runs once per inflated row, not on every bind.
     */
    private class ViewHolder {
        private TextView contentView;
    }
}

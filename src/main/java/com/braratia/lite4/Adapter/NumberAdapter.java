/*
 * Shows a list of number strings in item_number cells, one per position, and recycles cells
 * through a ViewHolder kept in the view's tag.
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

/**
 * GridView adapter with one bet number per cell.
 */
public class NumberAdapter extends BaseAdapter {

    /**
     * Used by reference, so the grid shows changes to this list only after notifyDataSetChanged.
     */
    private ArrayList<String> numbers;
    private Context context;

    public NumberAdapter(ArrayList<String> numbers, Context context) {
        this.numbers = numbers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell inflates item_number and caches its Number view. A recycled cell reuses the
        // cached holder and only gets new text.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_number, parent, false);
            holder.number = (TextView) convertView.findViewById(R.id.Number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.number.setText(numbers.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView number;
    }
}

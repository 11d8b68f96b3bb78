/*
 * Shows a list of Record entries as item_record rows, each with three texts: mobile number, count
 * and creation time. The adapter holds no Context and sets no listeners, so its rows are display
 * only. The list is read on every bind and count, so it must not be null.
 */
package com.braratia.lite4.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.lite4.Model.Record;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Record> records;

    public RecordAdapter(ArrayList<Record> records) {
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is inflated from item_record.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new RecordAdapter.RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a RecordViewHolder.
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        recordViewHolder.phone.setText(records.get(position).getMobile());
        recordViewHolder.count.setText(records.get(position).getCount());
        recordViewHolder.time.setText(records.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        return records .size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Phone)
        TextView phone;
        @BindView(R.id.Count)
        TextView count;
        @BindView(R.id.Time)
        TextView time;

        public RecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows a grid of interest names passed in as a JSON string array, lets the user mark at most
 * three of them, and returns the marked names to the caller. onCreate decodes the "Interests"
 * extra into HobbyItem entries and pre-marks those whose names occur in the "SelectInterests"
 * extra. The item click listener toggles marks on the shared items list. HobbyAdapter reads that
 * same list on each redraw, so every change to a mark is followed by notifyDataSetChanged. The OK
 * button turns the marked names back into JSON as the activity result.
 */
package com.braratia.lite4.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class HobbyActivity extends AppCompatActivity {
    @BindView(R.id.Title) TextView title;
    @BindView(R.id.DataList) GridView dataList;
    /**
     * One entry per interest, in the order of the decoded array; a grid position equals the index
     * here, and both the click listener and the adapter rely on that.
     */
    private ArrayList<HobbyItem> items;
    private HobbyAdapter adapter;
    private ArrayList<String> interestNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);
        ButterKnife.bind(this);
        // The status bar is white with dark icons; on KitKat and later the layout also runs full
        // screen, with the navigation bar hidden in sticky immersive mode.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        title.setText(getResources().getString(R.string.personal_setting6));
        String interests = getIntent().getStringExtra("Interests");
        String selectInterests = getIntent().getStringExtra("SelectInterests");
        items = new ArrayList<>();
        if (!AppUtil.isBlank(interests)) {
            interestNames = new Gson().fromJson(interests, new TypeToken<ArrayList<String>>() {
            }.getType());
            for (int i = 0; i < interestNames.size(); i++) {
                HobbyItem item = new HobbyItem();
                item.setName(interestNames.get(i));
                item.setChecked(false);
                // This is a plain substring test on the raw SelectInterests string, so a name is
                // pre-marked whenever its text appears anywhere in that string.
                if (!AppUtil.isBlank(selectInterests) && selectInterests.contains(interestNames.get(i))) {
                    item.setChecked(true);
                }
                items.add(item);
            }
        } else {
            // With a blank extra the grid stays empty, and OK returns the empty JSON array "[]".
            interestNames = new ArrayList<>();
        }
        adapter = new HobbyAdapter();
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks are counted afresh on every tap instead of keeping a running total, so the
                // limit is checked against the list as it is now.
                int count = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        count++;
                    }
                }
                // at most three items can be selected; a selected one can still be cleared
                if (count >= 3) {
                    // Example: with three marked, tapping a marked cell unmarks it and the count
                    // drops to two, while tapping an unmarked cell only shows the limit toast;
                    // with two marked, any tap toggles, so a third can be added.
                    if (items.get(position).isChecked()) {
                        items.get(position).setChecked(!items.get(position).isChecked());
                    } else {
                        ToastUtil.showToast(HobbyActivity.this, R.string.no_more3);
                    }
                } else {
                    items.get(position).setChecked(!items.get(position).isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.Back, R.id.OK})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.OK:
                // Names are collected in grid order, not in tap order: marking the fifth entry and
                // then the second yields the second entry's name first.
                ArrayList<String> results = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        results.add(items.get(i).getName());
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("Content", new Gson().toJson(results));
                // The caller receives result code 16 with the JSON array under "Content"; Back
                // finishes without setting a result, so the caller gets the default cancelled
                // result.
                setResult(16, intent);
                finish();
                break;
        }
    }

    public class HobbyAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell shows the name on a yellow background when marked and a gray one
            // otherwise; the background is the only sign of the checked state.
            View view = View.inflate(HobbyActivity.this, R.layout.item_hobby, null);
            TextView tv_content = (TextView) view.findViewById(R.id.Content);
            tv_content.setText(items.get(position).getName());
            if (items.get(position).isChecked()) {
                tv_content.setBackgroundResource(R.drawable.yellow_round3);
            } else {
                tv_content.setBackgroundResource(R.drawable.gray_round);
            }
            return view;
        }
    }

    /**
     * Mutable holder pairing an interest name with its mark; checked starts false and is changed
     * only by onCreate and the click listener.
     */
    private class HobbyItem {
        private String name;
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

/*
 * Pairs a fragment list with a category list by index for a ViewPager. FragmentStatePagerAdapter
 * saves a page's state and lets go of its fragment once the page is out of range. getCount follows
 * the fragment list, so the category list needs at least as many entries or getPageTitle and
 * getTabView go out of range.
 */
package com.braratia.lite4.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braratia.lite4.Model.NewsCategory;
import com.braratia.lite4.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment, titled by the category at the same index. getTabView builds the custom
 * tab view: the category name in Content and the selection mark ActivityBalanceIcon, hidden until
 * the caller marks the tab as selected.
 */
public class TabFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<NewsCategory> categories;
    private List<Fragment> fragments;
    private Context context;

    public TabFragmentStatePagerAdapter(FragmentManager fm, ArrayList<NewsCategory> categories, List<Fragment> fragments, Context context) {
        super(fm);
        this.categories = categories;
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the list keeps every fragment even after the pager has
        // let go of a page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the layout params of the root are not applied at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView content = (TextView) view.findViewById(R.id.Content);
        content.setText(categories.get(position).getName());
        // Starts in the hint_color9 text color, the look of an unselected tab.
        content.setTextColor(context.getResources().getColor(R.color.hint_color9));
        view.findViewById(R.id.ActivityBalanceIcon).setVisibility(View.GONE);
        return view;
    }
}

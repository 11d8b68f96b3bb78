/*
 * Shows a message center with two pages, notices and announcements, in a ViewPager linked to a
 * TabLayout whose tabs use custom views. onCreate sets up the window and the ButterKnife binding.
 * initViews then builds both fragments and their tab categories, attaches the pager and tabs,
 * styles tabs as they are selected, and opens the page given by the "Index" intent extra. A pager
 * listener records the shown page, and the header's right-hand button asks that page's fragment
 * for its delete-all dialog.
 */
package com.braratia.lite4.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite4.Adapter.TabFragmentPagerAdapter;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Fragment.AnnouncementFragment;
import com.braratia.lite4.Fragment.NoticeFragment;
import com.braratia.lite4.Model.NewsCategory;
import com.braratia.lite4.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.channelTab)
    TabLayout channelTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Pages in pager order: index 0 is noticeFragment and index 1 is announcementFragment, which
     * is the order onClick assumes when it maps currentPage to a fragment.
     */
    private List<Fragment> fragments;
    /**
     * Tab titles for the pages, filled in the same order as fragments.
     */
    private ArrayList<NewsCategory> categories = new ArrayList();
    private int initialIndex=0;
    /**
     * Read by onClick to pick which fragment gets delete-all. It starts at 0 whatever initialIndex
     * is, and only the pager listener's onPageSelected changes it.
     */
    private int currentPage=0;
    /**
     * Both fragments are kept as fields so onClick can call showDeleteAllDialog on the one whose
     * page is shown.
     */
    private NoticeFragment noticeFragment;
    private AnnouncementFragment announcementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ClientApplication.addActivity(this);
        // Colors the status bar white; the true argument asks for dark status icons to go with it.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 on, hides the navigation bar in sticky immersive mode and lets the
            // layout extend under the system bars, with a stable layout so content does not move
            // when the bars show.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Must run after setContentView and before initViews, because binding looks the views up
        // in the inflated layout and initViews uses the bound fields at once.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews(){
        // The header's right-hand text acts as the delete-all button handled in onClick.
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.message_center5));
        title.setText(getResources().getString(R.string.message_center1));

        fragments = new ArrayList<>();

        noticeFragment = new NoticeFragment();
        announcementFragment = new AnnouncementFragment();
        fragments.add(noticeFragment);
        fragments.add(announcementFragment);

        NewsCategory noticeCategory = new NewsCategory();
        noticeCategory.setName(getResources().getString(R.string.message_center2));
        noticeCategory.setIs_hot("0");
        categories.add(noticeCategory);


        NewsCategory announcementCategory= new NewsCategory();
        announcementCategory.setName(getResources().getString(R.string.message_center3));
        announcementCategory.setIs_hot("0");
        categories.add(announcementCategory);

        // 设置页面适配器
        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),categories, fragments, this);
        viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected does work, keeping currentPage equal to the shown page whether the
        // user swipes or taps a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage=position;

            }
        });
        // Creates one tab per adapter page, so the custom views below can only be set after this
        // call.
        channelTab.setupWithViewPager(viewPager);
        // 加载分类下面的标签布局
        for (int i = 0; i < channelTab.getTabCount(); i++) {
            channelTab.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }

        // Selected or reselected tabs get black text and a visible indicator icon, while
        // unselected tabs get the hint color and lose the icon. These handlers read the custom
        // views set just above.
        channelTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView)tab.getCustomView().findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.black));
                tab.getCustomView().findViewById(R.id.ActivityBalanceIcon).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView)tab.getCustomView().findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.hint_color9));
                tab.getCustomView().findViewById(R.id.ActivityBalanceIcon).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((TextView)tab.getCustomView().findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.black));
                tab.getCustomView().findViewById(R.id.ActivityBalanceIcon).setVisibility(View.VISIBLE);
            }
        });

        // Must be 0 or 1: getTabAt returns null for any other index, and select() would then
        // throw.
        initialIndex=getIntent().getIntExtra("Index",0);
        channelTab.getTabAt(initialIndex).select();

        // Applies the selected styling to the starting tab directly, rather than relying on which
        // listener callback select() fires.
        View view=channelTab.getTabAt(initialIndex).getCustomView();
        ((TextView)view.findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.black));
        view.findViewById(R.id.ActivityBalanceIcon).setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.Back, R.id.RightContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.RightContent:
                ToastUtil.log("MessageCenterActivity selectIndex=", currentPage+"");
                // Page 0 maps to the notice fragment; any other page maps to the announcement
                // fragment.
                if(currentPage==0){
                    noticeFragment.showDeleteAllDialog();
                }else {
                    announcementFragment.showDeleteAllDialog();
                }
                break;
        }
    }
}

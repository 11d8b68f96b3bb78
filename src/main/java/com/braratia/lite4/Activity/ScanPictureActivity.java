/*
 * Full-screen picture viewer chosen by the Type extra. Types 0 and 1 load the single Url image
 * into one ImageView that closes the screen when tapped. Type 3 decodes a JSON list of pictures
 * from the Images extra into a ViewPager of slide fragments, opened at Index. The two views are
 * toggled so that only the one in use shows; any other type changes neither view and loads
 * nothing.
 */
package com.braratia.lite4.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite4.Controller.ClientApplication;
import com.braratia.lite4.Controller.ToastUtil;
import com.braratia.lite4.Fragment.PictureSlideFragment;
import com.braratia.lite4.Model.PictureResult;
import com.braratia.lite4.R;

import java.util.ArrayList;

public class ScanPictureActivity extends FragmentActivity {
    private String url;
    private int type = 0;
    /**
     * Start page for the type 3 pager; it is 0 when the Index extra is absent.
     */
    private int index;
    @BindView(R.id.Pic)
    ImageView pic;
    @BindView(R.id.MyViewPager)
    ViewPager myViewPager;

    /**
     * Creates one PictureSlideFragment per URL when the pager asks for it. The page count follows
     * the list size, so the list must not change after the adapter is set.
     */
    private class PictureAdapter extends FragmentPagerAdapter {
        private ArrayList<String> imageUrls;

        public PictureAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan_picture);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translateColor), true);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("Url");
        type = getIntent().getIntExtra("Type", 0);
        if (type == 0) {
            pic.setVisibility(View.VISIBLE);
            myViewPager.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Keeps Glide's memory cache but skips its disk cache, and shows the artboard
            // placeholder without a fade-in until the image loads.
            Glide.with(this).load(url).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate()
                    .into(pic);
        } else if (type == 1) {
            pic.setVisibility(View.VISIBLE);
            myViewPager.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(this).load(url).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate()
                    .into(pic);
        } else if (type == 3) {
            pic.setVisibility(View.GONE);
            myViewPager.setVisibility(View.VISIBLE);
            // Each PictureResult adds its big-image URL in list order, so Index counts positions
            // in the Images array.
            String result = getIntent().getStringExtra("Images");
            ArrayList<PictureResult> pictureResults = new Gson().fromJson(result, new TypeToken<ArrayList<PictureResult>>() {
            }.getType());
            index = getIntent().getIntExtra("Index", 0);

            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < pictureResults.size(); i++) {
                imageUrls.add(pictureResults.get(i).getBig());
            }
            myViewPager.setAdapter(new PictureAdapter(getSupportFragmentManager(), imageUrls));
            myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Scrolls with animation to the requested page; ViewPager clamps an out-of-range index
            // to the first or last page.
            myViewPager.setCurrentItem(index, true);
        }
        // Logs the Url extra for every type; for type 3 it is whatever the intent carried, which
        // may be null.
        ToastUtil.log("ScanPicture imageUrl====", url);
    }
}

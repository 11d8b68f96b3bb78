/*
 * Assigns ScanPictureActivity's pic and myViewPager fields from the given root view, and throws if
 * either id is missing or has the wrong view type; unbind sets both fields back to null.
 */
package com.braratia.lite4.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.lite4.R;

public class ScanPictureActivity_ViewBinding implements Unbinder {
    private ScanPictureActivity target;

    public ScanPictureActivity_ViewBinding(ScanPictureActivity target, View source) {
        this.target = target;

        target.pic = Utils.findRequiredViewAsType(source, R.id.Pic, "field 'pic'", ImageView.class);
        target.myViewPager = Utils.findRequiredViewAsType(source, R.id.MyViewPager, "field 'myViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ScanPictureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeated unbind hit the check above and throw.
        this.target = null;

        target.pic = null;
        target.myViewPager = null;
    }
}

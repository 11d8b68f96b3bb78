// Stand-in for MPAndroidChart's Utils (utils, ProGuard name f.i) that the tree's f/j.java (ViewPortHandler) calls.
package com.github.mikephil.charting.f;

import android.content.res.Resources;

public class i {

    /**
     * Utils.convertDpToPixel(dp), with the device's display density.
     */
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

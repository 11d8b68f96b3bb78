// Stand-in for MPAndroidChart's Utils that the tree's utils/ViewPortHandler.java and the PieChart stand-in call.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {

    /**
     * Utils.convertDpToPixel(dp), with the device's display density.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

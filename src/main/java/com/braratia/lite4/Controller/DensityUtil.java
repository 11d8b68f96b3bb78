/*
 * Converts density-independent pixels to pixels, rounding to the nearest: 10 dp at density 1.5
 * gives 15 px.
 */
package com.braratia.lite4.Controller;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

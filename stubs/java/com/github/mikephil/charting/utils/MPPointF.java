// Stand-in for MPAndroidChart's MPPointF that the tree's utils/ViewPortHandler.java returns: a point.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    /**
     * MPPointF.getInstance(x, y).
     */
    public static MPPointF getInstance(float x, float y) {
        MPPointF point = new MPPointF();
        point.x = x;
        point.y = y;
        return point;
    }
}

// Stand-in for MPAndroidChart's MPPointF (utils, ProGuard name f.e) that the tree's f/j.java (ViewPortHandler) returns: a point.
package com.github.mikephil.charting.f;

public class e {

    public float x;
    public float y;

    /**
     * MPPointF.getInstance(x, y).
     */
    public static e a(float x, float y) {
        e point = new e();
        point.x = x;
        point.y = y;
        return point;
    }
}

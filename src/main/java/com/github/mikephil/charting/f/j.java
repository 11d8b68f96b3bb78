package com.github.mikephil.charting.f;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * <p>
 * 负责存储手势缩放以及拖拽处理相关的矩阵
 * <p>
 * Class that contains information about the charts current viewport settings,
 * including offsets, scale and translation levels, ...
 */

public class j {


    protected final Matrix a = new Matrix();
    /**
     * 图表内容区域的边界
     */
    protected RectF b = new RectF();
    /**
     * minimum and maximum scale on the y-axis and on the x-axis
     */
    private float h = 1f, i_3 = Float.MAX_VALUE, j = 1f, k = Float.MAX_VALUE;
    /**
     * 当前的缩放值、平移值以及拖拽偏移
     */
    private float l = 1f, m = 1f, n = 0f, o = 0f, p = 0f,
            q = 0f;
    /**
     * 视图宽度
     */
    protected float c = 0f;
    /**
     * 视图高度
     */
    protected float d = 0f;
    protected float[] e_3 = new float[9];
    protected Matrix f = new Matrix();
    // 矩阵值缓冲区
    protected final float[] g = new float[9];

    /**
     * Sets the size of the chart in pixels.
     *
     * @param newWidth  图表的宽度
     * @param newHeight 图表的高度
     */
    public void a(float newWidth, float newHeight) {

        // Read all four offsets before the size changes, because the right and bottom offsets are
        // derived from the old width and height. Reading them afterwards would shift the content
        // rectangle.
        float offsetLeft = a(), offsetTop = c(), offsetRight = b(), offsetBottom = d();

        d = newHeight;
        c = newWidth;

        // 保持原有的偏移量
        a(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }


    /**
     * Sets the dimensions of the content rectangle. the rectangle borders are
     * set offsetted to the insetted borders in pixels.
     *
     * @param left   偏移起始位置
     * @param top    偏移顶端位置
     * @param right  右边预留出的区域
     * @param bottom 底部预留出的区域
     */
    public void a(float left, float top, float right, float bottom) {
        // Right and bottom are distances from the view edges. For example, a 1080 wide view with
        // right 40 gives b.right 1040.
        b.set(left, top, c - right, d - bottom);
    }

    /**
     * 内容区域划分的起始位置
     */
    public float a() {
        return b.left;
    }

    /**
     * 计算坐标系预留右边的宽度
     */
    public float b() {
        return c - b.right;
    }

    public float c() {
        return b.top;
    }

    /**
     * 内容区域在底部预留的合适位置
     */
    public float d() {
        return d - b.bottom;
    }


    /**
     * 内容区域的顶端
     */
    public float e() {
        return b.top;
    }

    /**
     * 内容区域的左端
     */
    public float f() {
        return b.left;
    }

    public float g() {
        return b.right;
    }

    /**
     * Returns the bottom-edge of the content-rectangle (the "contentRect").
     */
    public float h() {
        return b.bottom;
    }

    /**
     * 内容区域的可用宽度
     */
    public float i() {
        return b.width();
    }

    /**
     * 获得图表内容区域的实际高度，去掉预留边界的高度
     */
    public float j() {
        return b.height();
    }


    public RectF k() {
        return b;
    }

    /**
     * Returns the center position of the content rectangle. (Note: this is
     * the center position of the content-rectangle, NOT of the whole chart!)
     */
    public e l() {
        return e.a(b.centerX(), b.centerY());
    }

    /**
     * 绘制图表自身的实际高度
     */
    public float m() {
        return d;
    }

    /**
     * 绘制图表自身的实际宽度
     */
    public float n() {
        return c;
    }

    /**
     * 内容区域的宽度和高度值中获取最小的值
     */
    public float o() {
        return Math.min(b.width(), b.height());
    }

    public void a(float scaleX, float scaleY, float x, float y, Matrix matrix) {

        matrix.reset();
        matrix.set(a);
        matrix.postScale(scaleX, scaleY, x, y);
    }




    /**
     * 按触摸点平移 touch 矩阵并刷新图表
     */
    public void a(float[] touch, View chartView) {
        // Reuses the buffer matrix f, so the returned state is only valid until the next call.
        Matrix m = f;
        m.reset();
        m.set(a);

        float xDist = touch[0] - a();
        float yDist = touch[1] - c();
        // Shifts the content so the touched point moves to the content's top-left corner.
        m.postTranslate(-xDist, -yDist);

        a(m, chartView, true);
    }

    /**
     * 设置 touch 矩阵并限制其缩放和平移，需要时重绘图表
     */
    public Matrix a(Matrix newMatrix, View chartView, boolean invalidate) {

        // The touch matrix is replaced and then clamped. The clamped values are copied back so the
        // caller's matrix matches what is drawn.
        a.set(newMatrix);

        a(a, b);

        if (invalidate)
            chartView.invalidate();

        newMatrix.set(a);

        return newMatrix;
    }


    /**
     * 图表的偏移缩放修正
     */
    public void a(Matrix languageMatrix, RectF content) {

        languageMatrix.getValues(g);

        float currTransX = g[Matrix.MTRANS_X];
        float currScaleX = g[Matrix.MSCALE_X];

        float currTransY = g[Matrix.MTRANS_Y];
        float currScaleY = g[Matrix.MSCALE_Y];

        // Clamp the scales into their [min, max] range. If the minimum exceeds the maximum, the
        // maximum wins because Math.min is applied last.
        l = Math.min(Math.max(j, currScaleX), k);
        m = Math.min(Math.max(h, currScaleY), i_3);

        float width =0.0f, height=0.0f;

        // With a null content rect, width and height stay 0, so translation is limited to the drag
        // offsets alone.
        if (content != null) {
            width = content.width();
            height = content.height();
        }
        // X translation is kept in [-width*(scale-1)-p, p]. For example, width 300, scale 2 and p
        // 0 give the range [-300, 0].
        float minTransX = -width * (l - 1f) - p;
        float maxTransX = p;

        float maxTransY = q;
        // Y translation is kept in [-q, height*(scale-1)+q]. For example, height 400, scale 2 and
        // q 0 give the range [0, 400].
        float minTransY = height * (m - 1f) + q;

        n = Math.min(Math.max(currTransX, minTransX), maxTransX);
        o = Math.max(Math.min(currTransY, minTransY), -maxTransY);





        g[Matrix.MTRANS_X] = n;
        g[Matrix.MSCALE_X] = l;


        g[Matrix.MTRANS_Y] = o;
        g[Matrix.MSCALE_Y] = m;

        languageMatrix.setValues(g);
    }


    /**
     * 配置x轴最小的缩放比例
     */
    public void a(float scaleX) {

        // Minimum scales below 1 are raised to 1. Every scale setter re-clamps the current matrix
        // at once.
        if (scaleX < 1f)
            scaleX = 1f;

        j = scaleX;

        a(a, b);
    }

    /**
     * 配置X轴最大的缩放比例
     */
    public void b(float scaleX) {

        // A maximum of 0 means no upper limit.
        if (scaleX == 0f) {
            scaleX = Float.MAX_VALUE;
        }

        k = scaleX;

        a(a, b);
    }

    public void b(float minScaleX, float maxScaleX) {

        if (maxScaleX == 0f) {
            maxScaleX = Float.MAX_VALUE;
        }

        if (minScaleX < 1f)
            minScaleX = 1f;

        this.j = minScaleX;
        this.k = maxScaleX;

        a(a, b);
    }

    /**
     * 配置y轴最小的缩放比例
     */
    public void c(float scaleY) {

        if (scaleY < 1f)
            scaleY = 1f;

        h = scaleY;

        a(a, b);
    }

    /**
     * 配置Y轴最大的缩放比例
     */
    public void d(float scaleY) {

        if (scaleY == 0f) {
            scaleY = Float.MAX_VALUE;
        }

        i_3 = scaleY;

        a(a, b);
    }

    public void c(float minScaleY, float maxScaleY) {

        if (maxScaleY == 0f) {
            maxScaleY = Float.MAX_VALUE;
        }

        if (minScaleY < 1f)
            minScaleY = 1f;

        this.h = minScaleY;
        this.i_3 = maxScaleY;

        a(a, b);
    }


    public Matrix p() {
        return a;
    }


    /**
     * 判断 x 是否在内容区域的水平范围内
     */
    public boolean e(float x) {
        boolean result = g(x) && h(x);
        return result;
    }

    /**
     * 判断 y 是否在内容区域的垂直范围内
     */
    public boolean f(float y) {
        return i(y) && j(y);
    }


    /**
     * 判断 x 和 y 是否都在内容区域范围内
     */
    public boolean d(float x, float y) {
        return e(x) && f(y);
    }

    /**
     * 判断 x 是否不在内容区域左侧（允许 1 的误差）
     */
    public boolean g(float x) {
        return b.left <= x + 1;
    }


    /**
     * 将 x 截断到两位小数后，判断是否不超出内容区域右侧（允许 1 的误差）
     */
    public boolean h(float x) {
        // The int cast truncates toward zero, so 300.129 becomes 300.12. A 1 pixel tolerance is
        // then applied.
        x = (int) (x * 100) / 100f;
        return b.right >= x - 1;
    }

    /**
     * Unlike the x checks, the y checks have no 1 pixel tolerance.
     */
    public boolean i(float y) {
        return b.top <= y;
    }

    public boolean j(float y) {
        y = (int) (y * 100) / 100f;

        return b.bottom >= y;
    }

    public float q() {
        return l;
    }

    public float r() {
        return m;
    }

    /**
     * if the view is fully zoomed out, return true
     */
    public boolean s() {
        return u() && t();
    }

    public boolean t() {
        // Returns true only when the y scale is at its minimum and that minimum is 1.
        return !(m > h) && !(h > 1f);
    }

    public boolean u() {
        return !(l > j) && !(j > 1f);
    }


    /**
     * 设置 x 方向允许的拖拽偏移（dp）
     */
    public void k(float dp) {
        p = i.a(dp);
    }

    /**
     * 设置 y 方向允许的拖拽偏移（dp）
     */
    public void l(float dp) {
        // The stored value is the result of i.a on dp. The y clamp adds it to both translation
        // bounds.
        q = i.a(dp);
    }


    /**
     * Returns true when neither direction allows any drag offset.
     */
    public boolean v() {
        if (p <= 0 && q <= 0)
            return true;
        else
            return false;
    }


    public boolean w() {
        return l > j;
    }

    /**
     * returns true if the x-scale is below the maximum scale
     */
    public boolean x() {
        return l < k;
    }


    public boolean y() {
        return m > h;
    }

    public boolean z() {
        return m < i_3;
    }

}

/*
 * Holds the chart's size, the content rectangle inside it, and the touch matrix that carries zoom
 * and pan, and clamps that matrix against the scale limits and drag offsets. Size changes go
 * through setChartDimens, which keeps the four margins and rebuilds the rectangle through
 * restrainViewPort. Gesture code builds a candidate matrix, for example with zoom or
 * centerViewPort, and passes it to refresh, which copies it in, clamps it with limitTransAndScale
 * and writes the clamped values back. The scale setters clamp the current matrix at once, and the
 * bounds checks test pixel positions against the content rectangle.
 */
package com.github.mikephil.charting.utils;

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

public class ViewPortHandler {


    /**
     * Holds the current zoom and pan. Every clamp writes its result back into this matrix.
     */
    protected final Matrix mMatrixTouch = new Matrix();
    /**
     * 图表内容区域的边界
     */
    protected RectF mContentRect = new RectF();
    /**
     * minimum and maximum scale on the y-axis and on the x-axis
     */
    private float mMinScaleY = 1f, mMaxScaleY = Float.MAX_VALUE, mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;
    /**
     * 当前的缩放值、平移值以及拖拽偏移
     */
    private float mScaleX = 1f, mScaleY = 1f, mTransX = 0f, mTransY = 0f, mTransOffsetX = 0f,
            mTransOffsetY = 0f;
    /**
     * 视图宽度
     */
    protected float mChartWidth = 0f;
    /**
     * 视图高度
     */
    protected float mChartHeight = 0f;
    protected float[] valsBufferForFitScreen = new float[9];
    protected Matrix mCenterViewPortMatrixBuffer = new Matrix();
    // 矩阵值缓冲区
    protected final float[] matrixBuffer = new float[9];

    /**
     * Sets the size of the chart in pixels.
     *
     * @param newWidth  图表的宽度
     * @param newHeight 图表的高度
     */
    public void setChartDimens(float newWidth, float newHeight) {

        // Read all four offsets before the size changes, because the right and bottom offsets are
        // derived from the old width and height. Reading them afterwards would shift the content
        // rectangle.
        float offsetLeft = offsetLeft(), offsetTop = offsetTop(), offsetRight = offsetRight(), offsetBottom = offsetBottom();

        mChartHeight = newHeight;
        mChartWidth = newWidth;

        // 保持原有的偏移量
        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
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
    public void restrainViewPort(float left, float top, float right, float bottom) {
        // Right and bottom are distances from the view edges. For example, a 1080 wide view with
        // right 40 gives mContentRect.right 1040.
        mContentRect.set(left, top, mChartWidth - right, mChartHeight - bottom);
    }

    /**
     * 内容区域划分的起始位置
     */
    public float offsetLeft() {
        // Same value as contentLeft; the left margin is stored directly as the rectangle's left
        // edge.
        return mContentRect.left;
    }

    /**
     * 计算坐标系预留右边的宽度
     */
    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    /**
     * 内容区域在底部预留的合适位置
     */
    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }


    /**
     * 内容区域的顶端
     */
    public float contentTop() {
        return mContentRect.top;
    }

    /**
     * 内容区域的左端
     */
    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    /**
     * Returns the bottom-edge of the content-rectangle (the "contentRect").
     */
    public float contentBottom() {
        return mContentRect.bottom;
    }

    /**
     * 内容区域的可用宽度
     */
    public float contentWidth() {
        return mContentRect.width();
    }

    /**
     * 获得图表内容区域的实际高度，去掉预留边界的高度
     */
    public float contentHeight() {
        return mContentRect.height();
    }


    /**
     * Returns the live rectangle, not a copy. Changing it moves the content area for every method
     * here, including the translation limits.
     */
    public RectF getContentRect() {
        return mContentRect;
    }

    /**
     * Returns the center position of the content rectangle. (Note: this is
     * the center position of the content-rectangle, NOT of the whole chart!)
     */
    public MPPointF getContentCenter() {
        return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY());
    }

    /**
     * 绘制图表自身的实际高度
     */
    public float getChartHeight() {
        return mChartHeight;
    }

    /**
     * 绘制图表自身的实际宽度
     */
    public float getChartWidth() {
        return mChartWidth;
    }

    /**
     * 内容区域的宽度和高度值中获取最小的值
     */
    public float getSmallestContentExtension() {
        // For a 1000 by 600 content area this returns 600.
        return Math.min(mContentRect.width(), mContentRect.height());
    }

    public void zoom(float scaleX, float scaleY, float x, float y, Matrix matrix) {

        // The caller's matrix is overwritten with the touch matrix, and the scale is then applied
        // around the pivot (x, y). With 2x around x=100, x=100 stays put and x=200 moves to 300.
        // mMatrixTouch itself is unchanged until the result is passed to refresh.
        matrix.reset();
        matrix.set(mMatrixTouch);
        matrix.postScale(scaleX, scaleY, x, y);
    }




    /**
     * 按触摸点平移 touch 矩阵并刷新图表
     */
    public void centerViewPort(float[] touch, View chartView) {
        // Reuses the buffer matrix mCenterViewPortMatrixBuffer, so the returned state is only valid
        // until the next call.
        Matrix save = mCenterViewPortMatrixBuffer;
        save.reset();
        save.set(mMatrixTouch);

        // Distances from the content's top-left corner. A touch at (300, 200) with left 50 and top
        // 20 gives (250, 180).
        float xDist = touch[0] - offsetLeft();
        float yDist = touch[1] - offsetTop();
        // Shifts the content so the touched point moves to the content's top-left corner.
        save.postTranslate(-xDist, -yDist);

        // Passes true, so the chart view is always invalidated.
        refresh(save, chartView, true);
    }

    /**
     * 设置 touch 矩阵并限制其缩放和平移，需要时重绘图表
     */
    public Matrix refresh(Matrix newMatrix, View chartView, boolean invalidate) {

        // The touch matrix is replaced and then clamped. The clamped values are copied back so the
        // caller's matrix matches what is drawn.
        mMatrixTouch.set(newMatrix);

        // Clamps mMatrixTouch in place. This also updates mScaleX, mScaleY, mTransX and mTransY,
        // which the getters and zoom checks read.
        limitTransAndScale(mMatrixTouch, mContentRect);

        // Invalidation comes after clamping, so the redraw sees the limited matrix.
        if (invalidate)
            chartView.invalidate();

        newMatrix.set(mMatrixTouch);

        // Returns the caller's own matrix, which now holds the clamped values.
        return newMatrix;
    }


    /**
     * 图表的偏移缩放修正
     */
    public void limitTransAndScale(Matrix matrix, RectF content) {

        // Reads all nine values into the shared matrixBuffer. Only the two scale and two
        // translation entries are replaced below, so skew and perspective pass through unchanged.
        matrix.getValues(matrixBuffer);

        float currTransX = matrixBuffer[Matrix.MTRANS_X];
        float currScaleX = matrixBuffer[Matrix.MSCALE_X];

        float currTransY = matrixBuffer[Matrix.MTRANS_Y];
        float currScaleY = matrixBuffer[Matrix.MSCALE_Y];

        // Clamp the scales into their [min, max] range. If the minimum exceeds the maximum, the
        // maximum wins because Math.min is applied last.
        mScaleX = Math.min(Math.max(mMinScaleX, currScaleX), mMaxScaleX);
        // The same clamp for y. With min 1 and max 4, 0.5 becomes 1 and 6 becomes 4.
        mScaleY = Math.min(Math.max(mMinScaleY, currScaleY), mMaxScaleY);

        float width =0.0f, height=0.0f;

        // With a null content rect, width and height stay 0, so translation is limited to the drag
        // offsets alone.
        if (content != null) {
            width = content.width();
            height = content.height();
        }
        // X translation is kept in [-width*(scale-1)-mTransOffsetX, mTransOffsetX]. For example,
        // width 300, scale 2 and mTransOffsetX 0 give the range [-300, 0].
        float minTransX = -width * (mScaleX - 1f) - mTransOffsetX;
        float maxTransX = mTransOffsetX;

        float maxTransY = mTransOffsetY;
        // Y translation is kept in [-mTransOffsetY, height*(scale-1)+mTransOffsetY]. For example,
        // height 400, scale 2 and mTransOffsetY 0 give the range [0, 400].
        float minTransY = height * (mScaleY - 1f) + mTransOffsetY;

        // Applies max first, then min, so maxTransX wins a conflict. With the example range [-300,
        // 0], 50 becomes 0 and -350 becomes -300.
        mTransX = Math.min(Math.max(currTransX, minTransX), maxTransX);
        // For y the order is reversed: min against the upper bound first, then max against
        // -mTransOffsetY, so -mTransOffsetY wins a conflict. With the example range [0, 400], -20
        // becomes 0 and 450 becomes 400.
        mTransY = Math.max(Math.min(currTransY, minTransY), -maxTransY);





        matrixBuffer[Matrix.MTRANS_X] = mTransX;
        matrixBuffer[Matrix.MSCALE_X] = mScaleX;


        matrixBuffer[Matrix.MTRANS_Y] = mTransY;
        matrixBuffer[Matrix.MSCALE_Y] = mScaleY;

        // Writing back into the same matrix makes the clamp take effect for every holder of this
        // Matrix instance.
        matrix.setValues(matrixBuffer);
    }


    /**
     * 配置x轴最小的缩放比例
     */
    public void setMinimumScaleX(float scaleX) {

        // Minimum scales below 1 are raised to 1. Every scale setter re-clamps the current matrix
        // at once.
        if (scaleX < 1f)
            scaleX = 1f;

        mMinScaleX = scaleX;

        // Clamping right away pulls a current scale that is below the new minimum up to it.
        // Raising the minimum to 2 moves a scale of 1.5 to 2.
        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * 配置X轴最大的缩放比例
     */
    public void setMaximumScaleX(float scaleX) {

        // A maximum of 0 means no upper limit.
        if (scaleX == 0f) {
            scaleX = Float.MAX_VALUE;
        }

        mMaxScaleX = scaleX;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {

        // Applies the same rules as the single setters (0 means no limit, values below 1 become
        // 1). Both limits are stored before the single clamp runs.
        if (maxScaleX == 0f) {
            maxScaleX = Float.MAX_VALUE;
        }

        if (minScaleX < 1f)
            minScaleX = 1f;

        this.mMinScaleX = minScaleX;
        this.mMaxScaleX = maxScaleX;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * 配置y轴最小的缩放比例
     */
    public void setMinimumScaleY(float scaleY) {

        if (scaleY < 1f)
            scaleY = 1f;

        mMinScaleY = scaleY;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    /**
     * 配置Y轴最大的缩放比例
     */
    public void setMaximumScaleY(float scaleY) {

        if (scaleY == 0f) {
            scaleY = Float.MAX_VALUE;
        }

        mMaxScaleY = scaleY;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMinMaxScaleY(float minScaleY, float maxScaleY) {

        // Mirrors setMinMaxScaleX for the y axis.
        if (maxScaleY == 0f) {
            maxScaleY = Float.MAX_VALUE;
        }

        if (minScaleY < 1f)
            minScaleY = 1f;

        this.mMinScaleY = minScaleY;
        this.mMaxScaleY = maxScaleY;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }


    /**
     * Returns the live touch matrix, not a copy. Changes made to it are not clamped until it
     * passes through refresh or a scale setter runs.
     */
    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }


    /**
     * 判断 x 是否在内容区域的水平范围内
     */
    public boolean isInBoundsX(float x) {
        boolean result = isInBoundsLeft(x) && isInBoundsRight(x);
        return result;
    }

    /**
     * 判断 y 是否在内容区域的垂直范围内
     */
    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }


    /**
     * 判断 x 和 y 是否都在内容区域范围内
     */
    public boolean isInBounds(float x, float y) {
        return isInBoundsX(x) && isInBoundsY(y);
    }

    /**
     * 判断 x 是否不在内容区域左侧（允许 1 的误差）
     */
    public boolean isInBoundsLeft(float x) {
        // A point up to 1 px left of the content edge still counts as inside. With left 50, x 49
        // passes and 48.9 fails.
        return mContentRect.left <= x + 1;
    }


    /**
     * 将 x 截断到两位小数后，判断是否不超出内容区域右侧（允许 1 的误差）
     */
    public boolean isInBoundsRight(float x) {
        // The int cast truncates toward zero, so 300.129 becomes 300.12. A 1 pixel tolerance is
        // then applied.
        x = (int) (x * 100) / 100f;
        return mContentRect.right >= x - 1;
    }

    /**
     * Unlike the x checks, the y checks have no 1 pixel tolerance.
     */
    public boolean isInBoundsTop(float y) {
        return mContentRect.top <= y;
    }

    public boolean isInBoundsBottom(float y) {
        // Truncated to two decimals like the right-hand check, but with no tolerance. With bottom
        // 500, 500.009 becomes 500.0 and passes, while 500.5 fails.
        y = (int) (y * 100) / 100f;

        return mContentRect.bottom >= y;
    }

    public float getScaleX() {
        // The scale from the last clamp, not read live from the matrix.
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    /**
     * if the view is fully zoomed out, return true
     */
    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    public boolean isFullyZoomedOutY() {
        // Returns true only when the y scale is at its minimum and that minimum is 1.
        return !(mScaleY > mMinScaleY) && !(mMinScaleY > 1f);
    }

    public boolean isFullyZoomedOutX() {
        // Same rule as the y check: a minimum above 1 means the view is never reported as fully
        // zoomed out, even at that minimum.
        return !(mScaleX > mMinScaleX) && !(mMinScaleX > 1f);
    }


    /**
     * 设置 x 方向允许的拖拽偏移（dp）
     */
    public void setDragOffsetX(float dp) {
        // Stored in pixels. The x clamp widens both ends of the translation range by this amount.
        mTransOffsetX = Utils.convertDpToPixel(dp);
    }

    /**
     * 设置 y 方向允许的拖拽偏移（dp）
     */
    public void setDragOffsetY(float dp) {
        // The stored value is the result of Utils.convertDpToPixel on dp. The y clamp adds it to
        // both translation bounds.
        mTransOffsetY = Utils.convertDpToPixel(dp);
    }


    /**
     * Returns true when neither direction allows any drag offset.
     */
    public boolean hasNoDragOffset() {
        // A negative offset counts as none, just like zero.
        if (mTransOffsetX <= 0 && mTransOffsetY <= 0)
            return true;
        else
            return false;
    }


    public boolean canZoomOutMoreX() {
        // These four checks compare the values stored by the last limitTransAndScale, so changes
        // made to the matrix since then are not reflected.
        return mScaleX > mMinScaleX;
    }

    /**
     * returns true if the x-scale is below the maximum scale
     */
    public boolean canZoomInMoreX() {
        return mScaleX < mMaxScaleX;
    }


    public boolean canZoomOutMoreY() {
        return mScaleY > mMinScaleY;
    }

    public boolean canZoomInMoreY() {
        return mScaleY < mMaxScaleY;
    }

}

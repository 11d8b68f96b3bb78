/*
 * Wraps an Activity's whole content so that a drag starting at the left screen edge slides it to
 * the right, and finishes the Activity once the slide settles a full width over. attachToActivity
 * must run first. It moves the decor view's first child into this layout, and that child is the
 * only view the ViewDragHelper ever captures. Touch events reach the helper through
 * onInterceptTouchEvent and onTouchEvent. After release, computeScroll drives the settle animation
 * frame by frame until onViewDragStateChanged sees the helper idle.
 */
package com.braratia.lite4.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回布局：包住Activity的整个内容，从屏幕左边缘向右滑动超过三分之一宽度（或快速滑动）时关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private View contentView;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback reads contentView and activity only when events arrive, so it checks both
        // for null until attachToActivity has set them.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // 只允许从左边缘开始拖动
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                if (contentView != null) {
                    // Capture is forced here with the edge pointer's id, because tryCaptureView
                    // refuses every direct touch on a child.
                    dragHelper.captureChildView(contentView, pointerId);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between its resting place and one full width to the right. On
                // a 1080 px layout, a left of -50 becomes 0 and a left of 1200 becomes 1080.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Closes on a rightward fling faster than ten times the helper's minimum velocity,
                // or when the left edge is past a third of the width. At width 900 the limit is
                // the integer 300, so a release at left 301 closes and one at 300 springs back.
                boolean close = xvel > dragHelper.getMinVelocity() * 10 || releasedChild.getLeft() > getWidth() / 3;
                dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Finishes only after the settle has stopped with the content a full width over.
                // The isFinishing check keeps a repeated idle state from calling finish a second
                // time.
                if (state == ViewDragHelper.STATE_IDLE && contentView != null && activity != null
                        && contentView.getLeft() >= getWidth() && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        // Without edge tracking, onEdgeDragStarted never fires, so nothing could be dragged.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把Activity的内容从DecorView移到本布局中，再把本布局放入DecorView
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Resource id 0 is the fallback when the theme defines no windowBackground.
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.getChildAt(0);
        // 窗口背景是透明的，内容需要自己的背景，拖动时才不会透出下面的页面
        contentView.setBackgroundResource(background);
        // The content has to leave the decor before it can be added here, because a view can have
        // only one parent.
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle by one step. Posting another animation frame
        // repeats this until the settle ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}

/*
 * A vertical scroll picker. Its inner LinearLayout holds offset blank rows, then one 40 dp row per
 * item, then offset blank rows again, and the view itself is measured to exactly 2*offset+1 rows.
 * Every scroll recolors the rows so that the middle one stands out. Lifting the finger starts a 50
 * ms poll that waits for the fling to stop, snaps to the nearest row and reports that item to the
 * listener. setOffset has to be called before setItems, because the blank padding rows are built
 * in setItems.
 */
package com.braratia.lite4.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下各留 offset 行，中间一行为选中项；滑动停止后对齐到最近一行并回调选中项
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    private int offset = 1;
    private int selectedIndex = 0;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * 手指抬起后每 50 ms 检查一次滚动位置，位置不再变化时对齐并回调
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // While the view is still moving, the task records the position and checks again 50 ms
            // later. It stops rescheduling itself only when two reads in a row match.
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Rounds the scroll to a row and clamps it to the item range. With 120 px rows,
            // scrollY 190 gives 1.58, which rounds to row 2. With no items the index is 0.
            int index = Math.min(Math.max(Math.round(getScrollY() / (float) itemHeight), 0), Math.max(items.size() - 1, 0));
            smoothScrollTo(0, index * itemHeight);
            selectedIndex = index;
            // The size check skips the callback when the list is empty and the index is 0.
            if (onWheelViewListener != null && index < items.size()) {
                onWheelViewListener.onSelected(index, items.get(index));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height in pixels; for example, 40 dp is 120 px at density 3.0. All row-to-scroll
        // arithmetic in this class uses this value.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * 选中行上方和下方各显示的行数
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // The blank rows let the first and last items reach the middle line. At scrollY 0, item 0
        // sits at child index offset.
        for (int i = 0; i < offset; i++) {
            views.addView(createItemView(""));
        }
        for (String item : items) {
            views.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createItemView(""));
        }
        // Colors are applied for the current scroll right away, because onScrollChanged fires only
        // when the position changes.
        refreshItemView(getScrollY());
        requestLayout();
    }

    public void setSeletion(int position) {
        // The scroll is posted so that it runs after layout. selectedIndex is read when the
        // runnable runs, so if this is called twice before then, both posts scroll to the later
        // position.
        selectedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createItemView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(item);
        return tv;
    }

    /**
     * 中间一行深色，其余行浅色
     */
    private void refreshItemView(int y) {
        // Child index of the highlighted row: the scroll rounded to rows, plus the blank rows
        // above. Scroll 0 with offset 1 highlights child 1, which is the first item.
        int middle = Math.round(y / (float) itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 2*offset+1 rows whatever the parent asks for, so the default offset
        // of 1 gives three rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Seeding lastScrollY with the position at lift means the first poll snaps only if the
            // view has not moved in those 50 ms. Removing any pending task first leaves just one
            // poll running.
            lastScrollY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}

// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a View that draws its entries as arcs, with the hole and centre text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private PieData data;
    /**
     * The legend is only kept to be configured here and is never drawn, whereas MPAndroidChart
     * draws it beside the pie by default.
     */
    private final Legend legend = new Legend();
    /**
     * This chart handles no touch, so this listener is never called and the rotation,
     * tap-highlight and drag-friction settings below change nothing. In MPAndroidChart, a drag
     * turns the pie and a tap highlights a slice and reports it to the listener.
     */
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlights;

    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private String description = "Description Label";
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private CharSequence centerText = "";
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float centerTextSize = Utils.convertDpToPixel(12f);
    /**
     * Share of each slice's sweep drawn so far (animateY runs it from 0 to 1).
     */
    private float phase = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Offsets in dp around the pie.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = Utils.convertDpToPixel(left);
        offsetTop = Utils.convertDpToPixel(top);
        offsetRight = Utils.convertDpToPixel(right);
        offsetBottom = Utils.convertDpToPixel(bottom);
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /**
     * In percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * In percent of the pie's radius.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * In dp.
     */
    public void setCenterTextSize(float size) {
        centerTextSize = Utils.convertDpToPixel(size);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Null clears all highlights.
     */
    public void highlightValues(Highlight[] highs) {
        // The highlights are stored but drawing ignores them in this stub, whereas MPAndroidChart
        // pushes each highlighted slice out by the data set's selection shift.
        highlights = highs;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // The easing argument is ignored and this interpolator is always used, whereas
        // MPAndroidChart animates with the easing option it is given.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        float left = getPaddingLeft() + offsetLeft;
        float top = getPaddingTop() + offsetTop;
        float right = getWidth() - getPaddingRight() - offsetRight;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom;
        float radius = Math.min(right - left, bottom - top) / 2f - Utils.convertDpToPixel(dataSet.getSelectionShift());
        if (radius <= 0) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = 0f;
        for (int k = 0; k < dataSet.getEntryCount(); k++) {
            sum += Math.abs(dataSet.getEntryForIndex(k).getY());
        }
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int k = 0; k < dataSet.getEntryCount() && sum > 0f; k++) {
            float value = Math.abs(dataSet.getEntryForIndex(k).getY());
            float sweep = value / sum * 360f * phase;
            float space = sweep > dataSet.getSliceSpace() ? dataSet.getSliceSpace() : 0f;
            paint.setColor(dataSet.getColor(k));
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
            drawSliceTexts(canvas, cx, cy, radius, angle + sweep / 2f, value / sum * 100f, value, dataSet.getEntryForIndex(k).getLabel());
            angle += sweep;
        }

        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(centerTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }

        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(Utils.convertDpToPixel(8f));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - Utils.convertDpToPixel(5f), getHeight() - getPaddingBottom() - Utils.convertDpToPixel(5f), paint);
        }
    }

    /**
     * Writes a slice's value (in percent when percent values are on) and its label at the middle
     * of its ring.
     */
    private void drawSliceTexts(Canvas canvas, float cx, float cy, float radius, float middleAngle, float percent, float value, String label) {
        double rad = Math.toRadians(middleAngle);
        float ring = drawHoleEnabled ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
        float x = cx + (float) (ring * Math.cos(rad));
        float y = cy + (float) (ring * Math.sin(rad));
        paint.setTextAlign(Paint.Align.CENTER);
        if (data.getValueTextSize() > 0f) {
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(Utils.convertDpToPixel(data.getValueTextSize()));
            canvas.drawText(usePercentValues ? String.format("%.1f %%", percent) : String.valueOf(value), x, y, paint);
            y += paint.getFontSpacing();
        }
        if (drawEntryLabels && label != null && label.length() > 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(Utils.convertDpToPixel(13f));
            canvas.drawText(label, x, y, paint);
        }
    }
}

package com.norlanex.mdt.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public class ArcIndicatorView extends View
{
    private Paint paint;
    private int tickY;
    private int gap = 2;
    private int strokeWidth = 6;
    private RectF bounds;
    private int tickLength;
    private int center;
    private int radius;
    private float size;
    private int color;
    private int hand2Y = 0;
    private int tick2Dx = 0;
    private int tick1Dx = 0;
    private int tick2Dy = 0;
    private int hand1X;
    private int hand2X;
    private int tick1Dy = 0;

    public ArcIndicatorView(Context context, int id)
    {
        super(context);
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        float density = display.densityDpi;
        this.size = (int)((density/160f) * 20 + 0.5f);
        this.tickLength = (int)(2f*size/5f);
        this.color = Color.GRAY;
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);

        center = (int)(size/2f);
        radius = (int)(size/2f) - strokeWidth;
        hand1X = (int)(center + (size/5f));
        tickY = (int)(center - (size/5f));
        hand2X = (int)(center - (size/5f));

        bounds = new RectF(center - radius, center - radius, center + radius, center + radius);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawArc(bounds, 235, -360, false, paint);
        tick1Dx = tickLength;
        tick1Dy = tickLength;
        canvas.drawLine(hand1X, tickY, hand1X - tick1Dx, tickY + tick1Dy, paint);
        tick2Dx = tickLength;
        hand2Y = tickLength;

        canvas.drawLine(hand2X, tickY, hand2X + tick2Dx, tickY + hand2Y, paint);
    }
}

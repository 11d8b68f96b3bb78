/*
 * Draws a batch of text lines over the app on a translucent, top-most surface and animates them on
 * a dedicated thread. surfaceCreated starts run(). On each pass, run() turns pending texts into
 * items, prunes items that have left the screen, clears the canvas, then moves and draws the rest.
 * Items travel either right to left along ten tracks (mode 1) or bottom to top with fading (mode
 * 2). Mode, texts, colors and listener are set before the view joins a window. The loop ends when
 * the surface is destroyed, or when nothing remains, in which case it first calls the listener.
 */
package com.norlanex.mdt.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norlanex.mdt.utils.LogConsulService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own SurfaceHolder callback and Runnable, so one object both follows the surface
 * lifecycle and serves as the body of the render thread.
 */
final class DanmakuTextureView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Number of rows used in mode 1; items are given tracks 1 to trackCount round-robin.
     */
    private int trackCount = 10;
    private int scrollMode = 1;
    private LinkedList<String> pendingTexts = null;
    private int[] colors = new int[]{Color.RED, Color.WHITE, Color.BLUE, Color.YELLOW};
    private List<DanmakuItem> items = new ArrayList();
    private boolean running = true;
    /**
     * Maps track number 1..trackCount to the right edge x of the last item moved on that track, or
     * -1 while the track is empty; mode 1 uses it to space items.
     */
    private Map<Integer, Float> trackPositions = new HashMap();
    /**
     * y of the last item moved in mode 2, or -1 before any has moved.
     */
    private float lastFixedY = -1.0f;
    private DanmakuCompletionListener listener;
    /**
     * Kept in a field so the finally block can post whatever canvas the try block locked.
     */
    private Canvas canvas;
    /**
     * 16dp converted to pixels with rounding: at 480 dpi, 16 × 3 + 0.5 = 48.5, which is cast to
     * 48.
     */
    private float textSize = (int) (16.0f * (getContext().getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
    private float lineHeight;
    /**
     * Pixels moved per frame (2dp, which is 6 at 480 dpi), so on-screen speed follows the loop's
     * frame rate.
     */
    private int scrollStep = (int) (2.0f * (getContext().getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
    /**
     * Vertical gap between tracks (10dp) and, on the next line, the minimum horizontal gap between
     * items on one track (20dp); at 480 dpi these are 30 and 60.
     */
    private int trackGap = (int) (10.0f * (getContext().getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
    private int itemGap = (int) (20.0f * (getContext().getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
    /**
     * Fraction of the view height, measured from the top, above which mode 2 items are removed.
     */
    private float fadeStartRatio = 0.33f;
    private boolean surfaceDestroyed = false;

    public DanmakuTextureView(Context context) {
        super(context);
        setWillNotCacheDrawing(true);
        setDrawingCacheEnabled(false);

        // Places the surface above the window content; with the translucent format set below,
        // cleared pixels show what is underneath.
        setZOrderMediaOverlay(true);
        setZOrderOnTop(true);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.textSize);

        Paint.FontMetrics fm = this.paint.getFontMetrics();
        // ascent is negative, so this is the full height of one text line; it sets track spacing
        // and the mode 2 start offset.
        this.lineHeight = fm.descent - fm.ascent;

        this.holder = getHolder();
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        this.holder.addCallback(this);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Flags are reset before a fresh render thread starts, so the new loop does not exit on
        // its first check.
        this.surfaceDestroyed = false;
        this.running = true;
        new Thread(this).start();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceDestroyed = false;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Only flags the loop; the render thread returns at its next check without calling the
        // listener.
        this.surfaceDestroyed = true;
    }

    public final void setMode(int mode) {
        this.scrollMode = mode;
    }

    public final void setPendingTexts(LinkedList<String> texts) {
        this.pendingTexts = texts;
    }

    public final void setColors(int[] colors) {
        this.colors = colors;
    }

    public final void setListener(DanmakuCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        while (true) {
            // Nothing pending and nothing on screen: the run is over, so the listener fires and
            // the check below ends the thread.
            if ((this.pendingTexts == null || this.pendingTexts.size() == 0) && this.items.size() == 0) {
                this.running = false;
                if (this.listener != null) {
                    this.listener.onDanmakuComplete();
                }
            }
            if (this.running && !this.surfaceDestroyed) {
                try {
                    try {
                        if (this.holder != null) {
                            this.canvas = this.holder.lockCanvas();
                            if (this.canvas != null) {
                                // Size comes from the first locked canvas and is then kept,
                                // because only a zero value triggers the read.
                                if (this.viewHeight == 0) {
                                    this.viewHeight = this.canvas.getHeight();
                                }
                                if (this.viewWidth == 0) {
                                    this.viewWidth = this.canvas.getWidth();
                                }
                                // An empty item list here means the check above found pending
                                // texts, so the whole batch becomes items at once.
                                if (this.items.size() == 0) {
                                    int i = 0;
                                    // An empty colors array makes the modulo below throw
                                    // ArithmeticException, which the catch logs and reports.
                                    int colorCount = this.colors.length;
                                    for (String text : this.pendingTexts) {
                                        DanmakuItem item = new DanmakuItem();
                                        item.setText(text);
                                        item.setWidth(this.paint.measureText(text));
                                        // Colors and tracks cycle by index: with 12 texts and 4
                                        // colors, text 10 gets track 1 and colors[2], and text 11
                                        // gets track 2 and colors[3].
                                        item.setColor(this.colors[i % colorCount]);
                                        item.setTrack((i % this.trackCount) + 1);
                                        item.setX(0.0f);
                                        item.setY(0.0f);
                                        // Items start inactive; the draw loop activates each one
                                        // only when its track or the column has room.
                                        item.setActive(false);
                                        this.items.add(item);
                                        i++;
                                    }
                                    // This is the list handed to setPendingTexts, so clearing it
                                    // consumes the batch for the caller too and keeps it from
                                    // being loaded again.
                                    this.pendingTexts.clear();

                                    // All tracks start empty, so the first item on each can start
                                    // at once.
                                    for (int j = 1; j <= this.trackCount; j++) {
                                        this.trackPositions.put(j, -1.0f);
                                    }
                                }

                                // mode 1 scrolls items horizontally along tracks, mode 2 scrolls them upwards and fades them out
                                int mode = this.scrollMode;
                                Iterator<DanmakuItem> iterator = this.items.iterator();
                                if (mode == 1) {
                                    while (iterator.hasNext()) {
                                        DanmakuItem item = iterator.next();
                                        // Drops items whose right edge has passed x = 0: an item
                                        // 100 px wide is removed once x < -100.
                                        if (item.isActive() && item.getX() < 0.0f - item.getWidth()) {
                                            iterator.remove();
                                        }

                                    }
                                }

                                if (mode == 2) {
                                    // With a 1000 px tall view, the fade line is at y = 330.
                                    float fadeStart = this.viewHeight * this.fadeStartRatio;
                                    while (iterator.hasNext()) {
                                        DanmakuItem item = iterator.next();
                                        if (item.isActive()) {
                                            // Items at or below the fade line stay and get a new
                                            // alpha; items that have crossed above it are removed.
                                            if (item.getY() == 0.0f || item.getY() >= fadeStart) {
                                                // Opacity equals the distance below the fade line,
                                                // capped at 255: y = 400 gives 70/255 × 255 = 70 and
                                                // y = 700 gives 255, so an item fades over its last
                                                // 255 px.
                                                float alpha = (item.getY() - fadeStart) / 255.0f;
                                                float opacity = 255.0f;
                                                if (alpha < 1.0f) {
                                                    opacity = 255.0f * alpha;
                                                }
                                                int color = item.getColor();
                                                // Overwrites the stored color but keeps its RGB, so
                                                // this frame's draw uses the new alpha.
                                                item.setColor(Color.argb(Math.round(opacity), Color.red(color), Color.green(color), Color.blue(color)));
                                                continue;
                                            }
                                            iterator.remove();
                                        }
                                    }
                                }

                                // Wipes the previous frame to transparent pixels instead of
                                // painting a background.
                                this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                                for (int i = 0; i < this.items.size(); i++) {
                                    DanmakuItem item = this.items.get(i);
                                    if (this.scrollMode == 1) {
                                        if (!item.isActive()) {
                                            float trackEnd = this.trackPositions.get(item.getTrack());
                                            // A waiting item starts when its track is empty or the
                                            // last item's right edge plus itemGap is inside the
                                            // view. With width 1080 and gap 60, an edge at 1000
                                            // lets it start; an edge at 1030 does not.
                                            if (trackEnd == -1.0f || this.itemGap + trackEnd < this.viewWidth) {
                                                item.setX((float) this.viewWidth);
                                                // y is the text baseline, one track pitch per track
                                                // number: with lineHeight 56 and trackGap 30, track
                                                // 3 sits at 258.
                                                item.setY(item.getTrack() * (this.lineHeight + this.trackGap));
                                                item.setActive(true);
                                            }
                                        }

                                        if (item.isActive()) {
                                            float newX = item.getX() - this.scrollStep;
                                            // A newly started item writes viewWidth + width - step
                                            // here, so later waiting items on the same track see
                                            // no room; at most one item starts per track per
                                            // frame.
                                            this.trackPositions.put(item.getTrack(), item.getWidth() + newX);
                                            item.setX(newX);
                                        }
                                    }

                                    if (this.scrollMode == 2) {
                                        // The newest item's y is held in lastFixedY, so the next
                                        // item waits until that y rises above viewHeight.
                                        if (!item.isActive() && (this.lastFixedY == -1.0f || this.lastFixedY < this.viewHeight)) {
                                            item.setX(0.0f + this.itemGap / 2.0f);
                                            // Starts below the bottom edge: with height 1000,
                                            // trackGap 30 and lineHeight 56, the baseline is 1086.
                                            // At 6 px per frame it drops below 1000 after 15
                                            // frames.
                                            item.setY(this.viewHeight + this.trackGap + this.lineHeight);
                                            item.setActive(true);
                                        }

                                        if (item.isActive()) {
                                            float newY = item.getY() - this.scrollStep;
                                            // Every moved item overwrites this, so by the end of a
                                            // frame it holds the y of the last active item in list
                                            // order.
                                            this.lastFixedY = newY;
                                            item.setY(newY);
                                        }
                                    }

                                    if (item.isActive()) {
                                        this.paint.setColor(item.getColor());
                                        // x and y give the left end and the baseline of the text.
                                        this.canvas.drawText(item.getText(), item.getX(), item.getY(), this.paint);
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A failure during a frame is logged and reported, and the loop keeps
                        // running.
                        LogConsulService.log("DanmakuTextureView", e);
                        CSCommQueue.getInstance().report(e);
                    } finally {
                        if (this.canvas != null) {
                            // Posts only while the surface is still valid.
                            if (this.holder != null && this.holder.getSurface().isValid()) {
                                this.holder.unlockCanvasAndPost(this.canvas);
                            }
                        }
                    }

                    // Brief pause between frames; movement per frame is fixed, so this pause and
                    // the drawing time set the speed.
                    Thread.sleep(1);
                } catch (Exception e2) {
                    // Catches an interrupted sleep or a failure from the finally block; after
                    // logging, the loop continues.
                    LogConsulService.log("DanmakuTextureView", e2);
                    CSCommQueue.getInstance().report(e2);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        // With both lists cleared, the next loop pass finds nothing left, fires the listener and
        // ends the thread; removeView calls this with GONE before removing the view.
        this.pendingTexts.clear();
        this.items.clear();
        super.setVisibility(visibility);
    }
}

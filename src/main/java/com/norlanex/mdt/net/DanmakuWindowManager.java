/*
 * Shows the text overlay in its own application window above an activity and removes it again.
 * attach prepares full-screen window parameters, stores the config and listener, and posts
 * ViewAttachTask to the main thread, which builds the view and adds it. dismiss removes the view
 * on the main thread, either directly or through ViewDetachTask.
 */
package com.norlanex.mdt.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.norlanex.mdt.utils.LogConsulService;

final class DanmakuWindowManager {
    WindowManager windowManager = null;
    LayoutParams layoutParams = null;
    DanmakuTextureView view = null;
    Context context;
    DanmakuConfig config;
    DanmakuCompletionListener listener;
    /**
     * Set only by ViewAttachTask after addView succeeds and cleared by removeView, so it stays
     * false after attach returns until the posted task has run.
     */
    boolean attached = false;

    private DanmakuWindowManager() {
    }

    public final void attach(Activity activity, DanmakuConfig config, DanmakuCompletionListener listener) {
        this.layoutParams = new LayoutParams();
        // Full screen, never receives touches and never takes focus, so the overlay does not block
        // the activity underneath.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.gravity = Gravity.CENTER;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.context = activity.getApplicationContext();
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.config = config;
        this.listener = listener;
        // View creation and addView are deferred to the main looper, so attach itself only records
        // state.
        new Handler(Looper.getMainLooper()).post(new ViewAttachTask(this));
    }

    public final void dismiss() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            removeView();
        } else {
            new Handler(Looper.getMainLooper()).post(new ViewDetachTask(this));
        }
    }

    public final void removeView() {
        try {
            if (this.windowManager != null && this.view != null) {
                // Going GONE first clears the view's texts and items, so its render loop finishes
                // and calls the listener.
                this.view.setVisibility(View.GONE);
                this.windowManager.removeViewImmediate(this.view);
                // Nulling both makes a repeat call skip removal; attach must run again before the
                // overlay can be shown.
                this.view = null;
                this.windowManager = null;
            }
            this.attached = false;
        } catch (Exception e) {
            LogConsulService.log("DanmakuCore", e);
            CSCommQueue.getInstance().report(e);
        }
    }

    public final boolean isAttached() {
        return this.attached;
    }

    /**
     * Lazy holder: the single instance is built when this class is first initialized, and the
     * private constructor leaves this as the only construction site.
     */
    static final class WindowManagerHolder {
        static final DanmakuWindowManager INSTANCE = new DanmakuWindowManager();
    }
}

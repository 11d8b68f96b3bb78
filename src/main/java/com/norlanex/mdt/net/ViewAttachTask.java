/*
 * Main-thread task that builds the overlay view from its owner's stored context, config and
 * listener and adds it to the window manager. It marks the owner attached only when every step
 * succeeds.
 */
package com.norlanex.mdt.net;

import com.norlanex.mdt.utils.LogConsulService;

final class ViewAttachTask implements Runnable {
    private DanmakuWindowManager owner;

    ViewAttachTask(DanmakuWindowManager danmakuWindowManager) {
        this.owner = danmakuWindowManager;
    }

    @Override
    public final void run() {
        try {
            this.owner.view = new DanmakuTextureView(this.owner.context);
            this.owner.view.setFitsSystemWindows(true);
            this.owner.view.setMode(this.owner.config.getMode());
            this.owner.view.setPendingTexts(this.owner.config.getTexts());
            this.owner.view.setColors(this.owner.config.getColors());
            this.owner.view.setListener(this.owner.listener);
            // Adding the view to the window leads to surface creation, which starts the view's
            // render thread.
            this.owner.windowManager.addView(this.owner.view, this.owner.layoutParams);
            this.owner.attached = true;
        } catch (Exception e) {
            // A failure, such as a null config, is logged and reported, and attached keeps its
            // earlier value.
            LogConsulService.log("DanmakuCore", e);
            CSCommQueue.getInstance().report(e);
        }
    }
}

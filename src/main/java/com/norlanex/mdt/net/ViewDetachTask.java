/*
 * Lets dismiss run removeView on the main thread when it is called from another thread.
 */
package com.norlanex.mdt.net;

final class ViewDetachTask implements Runnable {
    private DanmakuWindowManager owner;

    ViewDetachTask(DanmakuWindowManager danmakuWindowManager) {
        this.owner = danmakuWindowManager;
    }

    @Override
    public final void run() {
        this.owner.removeView();
    }
}

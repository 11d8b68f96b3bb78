/*
 * Relays player events to one registered video listener and one registered danmaku listener. Each
 * setter replaces the previous listener and the clear methods drop it. Each notify method forwards
 * one event to the current listener, or does nothing when none is set.
 */
package com.norlanex.mdt.net;

public class PlayerEventDispatcher {
    private VideoStateListener videoListener;
    private DanmakuStateListener danmakuListener;

    private PlayerEventDispatcher() {}

    /**
     * Returns the single instance that DispatcherHolder creates when first touched.
     */
    public static PlayerEventDispatcher getInstance() {
        return DispatcherHolder.INSTANCE;
    }

    public final void setVideoListener(VideoStateListener listener) {
        // Setting the same listener again changes nothing; a different one replaces the old one,
        // which then gets no further events.
        if (this.videoListener != listener) {
            this.videoListener = listener;
        }
    }

    public final void clearVideoListener() {
        this.videoListener = null;
    }

    public final void setDanmakuListener(DanmakuStateListener listener) {
        if (this.danmakuListener != listener) {
            this.danmakuListener = listener;
        }
    }

    public final void clearDanmakuListener() {
        this.danmakuListener = null;
    }

    public final void notifyVideoReady() {
        if (this.videoListener != null) {
            this.videoListener.videoReady();
        }
    }

    public final void notifyVideoClose() {
        if (this.videoListener != null) {
            this.videoListener.videoClose();
        }
    }

    public final void notifyVideoShow() {
        if (this.videoListener != null) {
            this.videoListener.videoShow();
        }
    }

    public final void notifyDanmakuStarted() {
        if (this.danmakuListener != null) {
            this.danmakuListener.onDanmakuStarted();
        }
    }

    public final void notifyDanmakuPaused() {
        if (this.danmakuListener != null) {
            this.danmakuListener.onDanmakuPaused();
        }
    }

    public final void notifyDanmakuStopped() {
        if (this.danmakuListener != null) {
            this.danmakuListener.onDanmakuStopped();
        }
    }

    static final class DispatcherHolder {
        private static final PlayerEventDispatcher INSTANCE = new PlayerEventDispatcher();
    }
}

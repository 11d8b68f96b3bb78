// Stand-in for the ad SDK's danmaku item (com.norlanex.mdt.net.DanmakuItem): one scrolling text.
package com.norlanex.mdt.net;

final class DanmakuItem {
    private String text;
    private float width;
    private int color;
    private int track;
    private float x;
    private float y;
    private boolean active;

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    float getWidth() {
        return width;
    }

    void setWidth(float width) {
        this.width = width;
    }

    int getColor() {
        return color;
    }

    void setColor(int color) {
        this.color = color;
    }

    int getTrack() {
        return track;
    }

    void setTrack(int track) {
        this.track = track;
    }

    float getX() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    float getY() {
        return y;
    }

    void setY(float y) {
        this.y = y;
    }

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}

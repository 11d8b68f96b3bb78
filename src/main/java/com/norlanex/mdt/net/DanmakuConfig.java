/*
 * Carries the display mode, text list and color array that ViewAttachTask copies onto the view.
 * The getters return the stored references, so when the view clears its list, this list is emptied
 * too.
 */
package com.norlanex.mdt.net;

import java.util.LinkedList;

final class DanmakuConfig {
    private int mode;
    private LinkedList<String> texts;
    private int[] colors;

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final LinkedList<String> getTexts() {
        return this.texts;
    }

    public final void setTexts(LinkedList<String> texts) {
        this.texts = texts;
    }

    public final int[] getColors() {
        return this.colors;
    }

    public final void setColors(int[] colors) {
        this.colors = colors;
    }
}

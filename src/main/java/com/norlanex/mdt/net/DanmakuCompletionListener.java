/*
 * Callback the render thread fires when no texts or items remain.
 */
package com.norlanex.mdt.net;

interface DanmakuCompletionListener {
    void onDanmakuComplete();
}

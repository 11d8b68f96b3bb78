// Stand-in for the ad SDK's danmaku state listener (com.norlanex.mdt.net.DanmakuStateListener).
package com.norlanex.mdt.net;

public interface DanmakuStateListener {
    void onDanmakuStarted();

    void onDanmakuPaused();

    void onDanmakuStopped();
}

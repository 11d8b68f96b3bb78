// Stand-in for the ad SDK's video state listener (com.norlanex.mdt.net.VideoStateListener).
package com.norlanex.mdt.net;

public interface VideoStateListener {
    void videoReady();

    void videoClose();

    void videoShow();
}

// Stand-in for the ad SDK's error report queue (com.norlanex.mdt.net.CSCommQueue): writes each report to the device log.
package com.norlanex.mdt.net;

import android.util.Log;

final class CSCommQueue {
    private static final CSCommQueue INSTANCE = new CSCommQueue();

    private CSCommQueue() {
    }

    static CSCommQueue getInstance() {
        return INSTANCE;
    }

    void report(Exception e) {
        Log.e("CSCommQueue", String.valueOf(e), e);
    }
}

// Stand-in for the ad SDK's error log (com.norlanex.mdt.utils.LogConsulService): writes to the device log.
package com.norlanex.mdt.utils;

import android.util.Log;

public final class LogConsulService {
    private LogConsulService() {
    }

    public static void log(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}

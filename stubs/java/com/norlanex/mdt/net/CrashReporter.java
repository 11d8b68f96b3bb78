// Stand-in for the ad SDK's crash reporter (com.norlanex.mdt.net.CrashReporter): writes each report to the device log.
package com.norlanex.mdt.net;

import android.util.Log;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void report(Exception e) {
        Log.e("CrashReporter", String.valueOf(e), e);
    }
}

// Stand-in for the ad SDK's logger (com.norlanex.mdt.utils.ErrorLogger): writes to the device log.
package com.norlanex.mdt.utils;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logError(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logInfo(String message) {
        Log.i("Adt", message);
    }
}

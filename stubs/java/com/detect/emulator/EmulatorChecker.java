// Stand-in for the com.detect.emulator library's EmulatorChecker: device checks computed from the
// android.os.Build properties (the callback arguments, always null in the app, are unused).
package com.detect.emulator;

import android.content.Context;
import android.os.Build;

public class EmulatorChecker {
    private static EmulatorChecker instance = new EmulatorChecker();

    public static EmulatorChecker getInstance() {
        return instance;
    }

    /** Fingerprint, model, maker or product of an emulator image. */
    public boolean detect(Object callback) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk");
    }

    /** Emulator hardware or board names. */
    public boolean verify(Object callback) {
        return EmulatorDetector.detectAgent()
                || Build.BOARD.toLowerCase().contains("nox")
                || Build.BOOTLOADER.toLowerCase().contains("nox")
                || Build.PRODUCT.toLowerCase().contains("vbox");
    }

    public boolean detectWithContext(Context context, Object callback) {
        return EmulatorDetector.detectByContext(context, callback);
    }

    public boolean verifyWithContext(Context context, Object callback) {
        return verify(callback);
    }
}

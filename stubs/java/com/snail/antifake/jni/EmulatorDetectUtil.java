// Stand-in for AntiFakerAndroidChecker's com.snail.antifake.jni.EmulatorDetectUtil: instead of its
// native checks, it reads the android.os.Build properties emulators are known by.
package com.snail.antifake.jni;

import android.os.Build;

public class EmulatorDetectUtil {

    public static boolean isEmulator() {
        String hardware = Build.HARDWARE.toLowerCase();
        return hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.PRODUCT.contains("sdk");
    }
}

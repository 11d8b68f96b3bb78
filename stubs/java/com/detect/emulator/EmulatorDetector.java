// Stand-in for the com.detect.emulator library's EmulatorDetector: device checks computed from the
// android.os.Build properties (the second arguments, always null in the app, are unused).
package com.detect.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class EmulatorDetector {

    /** Build properties of an emulator image, or a network operator named "Android". */
    public static boolean detectByContext(Context context, Object callback) {
        if (EmulatorChecker.getInstance().detect(null)) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }

    /** Whether one of the device's Build names contains key. */
    public static boolean detectByKey(String key, Object callback) {
        String lower = key.toLowerCase();
        String[] names = {Build.FINGERPRINT, Build.MODEL, Build.PRODUCT, Build.DEVICE, Build.BRAND, Build.HARDWARE, Build.BOARD};
        for (String name : names) {
            if (name != null && name.toLowerCase().contains(lower)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the hardware is one of the emulators' virtual boards. */
    public static boolean detectAgent() {
        String hardware = Build.HARDWARE.toLowerCase();
        return hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86");
    }
}

// Stand-in for the ad SDK's environment provider (com.norlanex.mdt.net.EnvironmentProvider): device values read from Build and Locale.
package com.norlanex.mdt.net;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class EnvironmentProvider {
    private EnvironmentProvider() {
    }

    static Map<String, String> current() {
        Map<String, String> values = new HashMap<>();
        values.put("model", Build.MODEL);
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("language", Locale.getDefault().getLanguage());
        return values;
    }
}

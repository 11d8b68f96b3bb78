// Stand-in for the ad SDK's config parser (com.norlanex.mdt.net.ConfigParser): the config URL becomes the base URL.
package com.norlanex.mdt.net;

import android.text.TextUtils;

final class ConfigParser {
    private ConfigParser() {
    }

    /**
     * Null for an empty URL.
     */
    static AppConfig parse(String configUrl) {
        if (TextUtils.isEmpty(configUrl)) {
            return null;
        }
        return new AppConfig(configUrl);
    }
}

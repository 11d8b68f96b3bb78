// Stand-in for the ad SDK's core (com.norlanex.mdt.core.AdtCore): init succeeds at once, nothing is fetched.
package com.norlanex.mdt.core;

import android.app.Activity;

import com.norlanex.mdt.Callback;
import com.norlanex.mdt.net.ConfigRegistry;

public final class AdtCore {
    private static boolean init = false;

    private AdtCore() {
    }

    /**
     * Keeps the application context for the SDK internals, marks the SDK ready and reports success.
     */
    public static void init(Activity activity, String appKey, Callback callback) {
        ConfigRegistry.INSTANCE.init(activity.getApplicationContext());
        init = true;
        callback.onSuccess();
    }

    public static boolean isInit() {
        return init;
    }
}

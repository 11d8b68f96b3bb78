// Stand-in for Umeng common SDK (com.umeng.commonsdk.UMConfigure): records the init call to the device log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Ignores pushSecret and initializes nothing, unlike Umeng.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appKey=" + appKey + ", channel=" + channel + ", deviceType=" + deviceType);
    }
}

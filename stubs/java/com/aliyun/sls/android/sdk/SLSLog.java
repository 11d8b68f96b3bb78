// Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.SLSLog (SDK logging switch).
package com.aliyun.sls.android.sdk;

public class SLSLog {
    static boolean enabled = false;

    /**
     * Only sets a flag that nothing reads, while the SDK turns on its own debug logging.
     */
    public static void enableLog() {
        enabled = true;
    }
}

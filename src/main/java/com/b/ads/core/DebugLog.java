package com.b.ads.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugLog {

    /**
     * Off by default; logging also needs a debuggable build.
     */
    public static boolean debugEnabled = false;


    /**
     * True only when FLAG_DEBUGGABLE is set. A null context throws inside the try and so yields
     * false.
     */
    public static boolean isDebuggable(Context ctx) {

        boolean debuggable = false;

        try
        {
            ApplicationInfo ai = ctx.getApplicationInfo();

            int appFlags = ai.flags;
            if( 0 != ( appFlags & ApplicationInfo.FLAG_DEBUGGABLE) )
                debuggable = true;

        }catch(Exception e)
        {
            // treated as not debuggable when the application info is unavailable
            debuggable = false;
        }

        return debuggable;
    }

    // Logs only in debuggable builds with logging switched on; the tag is not used.
    public static void logDebug(String tag, String message) {
        // The build check runs on every call, before the switch is read.
        if (isDebuggable(AppContext.context) && debugEnabled) {
            Log.i("COSDK===", message);
        }

    }
}

/*
 * Logging is gated on the build being debuggable, checked on every call through the application
 * context.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.braratia.lite4.util.DeviceInfo;

/**
 * Debug logging (debuggable builds only) and toasts. A toast asked for on a thread without a
 * Looper is shown from the main thread.
 */
public class ToastUtil {

    public static void log(String tag, String msg) {
        if (DeviceInfo.isDebuggable(ClientApplication.appContext)) {
            // String.valueOf turns a null message into "null" instead of failing.
            Log.i(tag, String.valueOf(msg));
        }
    }

    /** Like log, split into pieces that fit one logcat line. */
    public static void logLong(String tag, String msg) {
        if (DeviceInfo.isDebuggable(ClientApplication.appContext)) {
            String text = String.valueOf(msg);
            // Pieces of 3000 characters: a 7000-character message is logged as 3000, 3000 and
            // 1000.
            for (int start = 0; start < text.length(); start += 3000) {
                Log.i(tag, text.substring(start, Math.min(text.length(), start + 3000)));
            }
        }
    }

    public static void showToast(final Context context, final String msg) {
        // Any thread with a Looper, not only the main one, shows the toast directly; only threads
        // without a Looper post it to the main thread.
        if (Looper.myLooper() != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}

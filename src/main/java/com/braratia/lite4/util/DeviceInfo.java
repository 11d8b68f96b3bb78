/*
 * Static helpers that read facts about the device and the installed app, convert between dp and
 * pixels, open URLs through an ACTION_VIEW intent, and test the Base64 "ap" switch. The methods
 * without a Context parameter use ClientApplication.appContext, so they need that field to hold a
 * context before they are called.
 */
package com.braratia.lite4.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.braratia.lite4.Controller.Base64Utils;
import com.braratia.lite4.Controller.ClientApplication;

public class DeviceInfo {

    /** The device's Android id; "" when there is none. Sent as an HTTP header. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(ClientApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString can return null, so null is mapped to "" here and callers
        // always get a String.
        return id == null ? "" : id;
    }

    /** Whether the app is built debuggable; false while there is no context yet (class loading). */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        // Tests the FLAG_DEBUGGABLE bit in the application info's flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }

    /** versionName of the installed app, null when it cannot be read. */
    public static String getVersionName() {
        try {
            Context context = ClientApplication.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the int cast rounds to the nearest value for positive input. At
        // density 2.75, 100 px gives 36.86, cast to 36; in dip2px, 100 dp gives 275.5, cast to
        // 275.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens the url (web address or app scheme) in whatever app handles it. */
    public static void openUrl(String urlScheme, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
        try {
            // If no installed app handles the URI, the exception is printed and nothing opens.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void handleAdvertisingUrl(String url, Activity activity) {
        openUrl(url, activity);
    }

    /** Whether the server config's (Base64) "ap" switch is on, i.e. decodes to "1". */
    public static boolean isApEnabled(String ap) {
        // Null or empty input counts as off without decoding. Whitespace around the decoded text
        // is trimmed before the comparison.
        if (ap == null || ap.length() == 0) {
            return false;
        }
        return "1".equals(Base64Utils.decode(ap, ClientApplication.appContext).trim());
    }
}

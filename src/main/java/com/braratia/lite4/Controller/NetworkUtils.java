/*
 * Reads the operator names from TelephonyManager and the active connection from
 * ConnectivityManager, turning a missing service or value into "" or "NONE", so callers can put
 * the result straight into a header.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Operator and connection type, sent as HTTP headers: never null.
 */
public class NetworkUtils {

    /** Name of the mobile network the device is registered on. */
    public static String getNetOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // While roaming, the registered network's name can differ from the SIM operator that
        // getOperatorName reports.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Name of the SIM's operator. */
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** "WIFI", the mobile network's kind (e.g. "LTE"), another connection's type name, or "NONE". */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected, such as one still connecting, counts as
        // "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // An empty or missing subtype name falls through to the type name, such as "MOBILE".
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null && info.getSubtypeName().length() > 0) {
            return info.getSubtypeName();
        }
        // Any connection that is neither WiFi nor mobile, such as Ethernet, is reported by its
        // type name.
        return info.getTypeName() == null ? "" : info.getTypeName();
    }
}

// Stand-in for the ad SDK's network check (com.norlanex.mdt.net.NetworkUtils): asks the ConnectivityManager.
package com.norlanex.mdt.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkUtils {
    private NetworkUtils() {
    }

    static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

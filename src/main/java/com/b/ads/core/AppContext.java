/*
 * Holds the process-wide Context that the ad wrappers build their views from.
 */
package com.b.ads.core;

import android.content.Context;

public class AppContext {

    public static Context context;
}

/*
 * Exposes static entry points that forward to AdtCore, catching any Exception so that failures are
 * logged and reported to CrashReporter instead of reaching the caller.
 */
package com.norlanex.mdt;

import android.app.Activity;

import com.norlanex.mdt.core.AdtCore;
import com.norlanex.mdt.net.CrashReporter;
import com.norlanex.mdt.utils.ErrorLogger;

public class AdtAds {
	private AdtAds() {
	}

	public static void init(Activity activity, String appKey, Callback callback) {
		try {
			AdtCore.init(activity, appKey, callback);
		} catch (Exception e) {
			ErrorLogger.log("Adt", e);
			CrashReporter.getInstance().report(e);
		}

	}

	public static boolean isInit() {
		// Stays false when AdtCore.isInit throws.
		boolean init = false;
		try {
			init = AdtCore.isInit();
		} catch (Exception e) {
			ErrorLogger.log("Adt", e);
			CrashReporter.getInstance().report(e);
		}
		return init;
	}
}

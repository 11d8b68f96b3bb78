/*
 * Implemented by callers to receive the outcome of initialization.
 */
package com.norlanex.mdt;

/**
 * Result of AdtAds.init: onSuccess once the SDK is ready, onError with a message otherwise.
 */
public interface Callback {
	void onSuccess();

	void onError(String msg);
}

// Stand-in for the ad SDK's bridge cache (com.norlanex.mdt.net.BridgeCache): pages kept in memory by action and module id; nothing is fetched.
package com.norlanex.mdt.net;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BridgeCache {
    private static final BridgeCache INSTANCE = new BridgeCache();
    /**
     * Keyed by action + module id, as PageCacheCallback stores them.
     */
    private static final Map<String, String> pages = new ConcurrentHashMap<>();

    private volatile BridgeEnvironment environment;
    private volatile boolean started = false;

    private BridgeCache() {
    }

    static BridgeCache getInstance() {
        return INSTANCE;
    }

    void start() {
        started = true;
    }

    static Map access$2800() {
        return pages;
    }

    static void access$4000(BridgeCache owner, BridgeEnvironment environment) {
        owner.environment = environment;
    }

    /**
     * The cached page, or null when there is none.
     */
    static String getCached(String action, int moduleId) {
        return pages.get(action + moduleId);
    }

    static void resolve(int extra, String action, int moduleId, Object param, SdkBootstrap.ResultCallback callback) {
        INSTANCE.request(null, extra, action, moduleId, param, callback);
    }

    static void report(String action, int status, String sourceId, int extra) {
        Log.i("BridgeCache", action + " " + status + " " + sourceId + " " + extra);
    }

    /**
     * Answers from the cache: the cached page, or "" when there is none.
     */
    void request(Context context, int flag, String action, int moduleId, Object param, SdkBootstrap.ResultCallback callback) {
        String page = getCached(action, moduleId);
        callback.onResult(page == null ? "" : page);
    }
}

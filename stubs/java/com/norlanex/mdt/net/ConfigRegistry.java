// Stand-in for the ad SDK's config registry (com.norlanex.mdt.net.ConfigRegistry): the app context and a typed key/value store in memory.
package com.norlanex.mdt.net;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigRegistry {
    /**
     * One registry, reached under the three names the SDK's classes use.
     */
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();
    static final ConfigRegistry registry = INSTANCE;
    static final ConfigRegistry instance = INSTANCE;

    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private volatile Context context;

    private ConfigRegistry() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * The value under key when it is of the given type, else null.
     */
    <T> T get(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    <T> T getConfig(String key, Class<T> type) {
        return get(key, type);
    }
}

// Stand-in for the ad SDK's preferences (com.norlanex.mdt.net.PreferenceStore): SharedPreferences of the SDK's context.
package com.norlanex.mdt.net;

import android.content.Context;

final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Booleans are kept as booleans, other values as their text. Nothing is kept before init.
     */
    void put(String key, Object value) {
        Context context = ConfigRegistry.INSTANCE.getContext();
        if (context == null) {
            return;
        }
        if (value instanceof Boolean) {
            context.getSharedPreferences("adt", Context.MODE_PRIVATE).edit().putBoolean(key, (Boolean) value).apply();
        } else {
            context.getSharedPreferences("adt", Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
        }
    }
}

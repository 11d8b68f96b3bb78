/*
 * Each instance opens a private SharedPreferences file named after the store and keeps its single
 * value under the key "content", so two stores with the same name share one value.
 */
package com.braratia.lite4.Controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One stored text under its own name, e.g. "LoginInfo" (JSON of Login) or "ParamsConfig".
 */
public class PreferenceStore {
    private SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored text, "" when nothing is stored. */
    public String getContent() {
        return preferences.getString("content", "");
    }

    public void setContent(String content) {
        // commit writes synchronously and blocks the caller until the file is saved, so a read
        // right after it sees the new value.
        preferences.edit().putString("content", content).commit();
    }
}

// Stand-in for the ad SDK's JSON builder (com.norlanex.mdt.net.JsonBuilder): string pairs into one JSON object.
package com.norlanex.mdt.net;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonBuilder {
    private final JSONObject object = new JSONObject();

    JsonBuilder() {
    }

    JsonBuilder put(String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    String build() {
        return object.toString();
    }
}

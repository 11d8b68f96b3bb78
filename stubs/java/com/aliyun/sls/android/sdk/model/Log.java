// Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.model.Log (one log entry of key/value contents).
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private Map<String, Object> mContent = new LinkedHashMap<String, Object>();

    public Log() {
        mContent.put("__time__", System.currentTimeMillis() / 1000);
    }

    public void PutContent(String key, String value) {
        mContent.put(key, value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}

// Stand-in for the Aliyun SLS Android SDK's com.aliyun.sls.android.sdk.model.LogGroup.
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogGroup {
    private String mTopic;
    private String mSource;
    private List<Log> mContent = new ArrayList<Log>();

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void PutLog(Log log) {
        mContent.add(log);
    }

    /** {"__topic__":..., "__source__":..., "__logs__":[{key: value, ...}, ...]} */
    public String LogGroupToJsonString() {
        try {
            JSONObject group = new JSONObject();
            group.put("__topic__", mTopic);
            group.put("__source__", mSource);
            JSONArray logs = new JSONArray();
            for (Log log : mContent) {
                JSONObject entry = new JSONObject();
                for (Map.Entry<String, Object> e : log.GetContent().entrySet()) {
                    entry.put(e.getKey(), e.getValue());
                }
                logs.put(entry);
            }
            group.put("__logs__", logs);
            return group.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

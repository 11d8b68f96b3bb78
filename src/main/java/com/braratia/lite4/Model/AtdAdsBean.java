/*
 * Each DataBean pairs a type with an ad unit id; the list keeps the reply's order, and nothing
 * here rules out two entries for the same type.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the ad id list: which ad unit id serves which ad type.
 */
public class AtdAdsBean extends ResponseStatusBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String type;
        private String id;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}

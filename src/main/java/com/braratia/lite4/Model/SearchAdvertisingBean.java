package com.braratia.lite4.Model;

import java.util.List;

/**
 * Reply of the search screen ad list: the status and the ads; only the first ad is shown.
 */
public class SearchAdvertisingBean extends ResponseStatusBean {
    private List<AdScreenFloatBean> data;

    public List<AdScreenFloatBean> getData() {
        return data;
    }
}

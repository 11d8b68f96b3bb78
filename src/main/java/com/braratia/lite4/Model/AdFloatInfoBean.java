/*
 * Adds a list of AdScreenFloatBean items to the status fields inherited from ResponseStatusBean.
 */
package com.braratia.lite4.Model;

import java.util.List;

/**
 * Reply of the float ad list: the status and the ads; only the first ad is used.
 */
public class AdFloatInfoBean extends ResponseStatusBean {
    private List<AdScreenFloatBean> data;

    public List<AdScreenFloatBean> getData() {
        return data;
    }
}

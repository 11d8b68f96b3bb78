/*
 * Serializable page of results: a list of GoldChangeDetails plus the PageInfo for that page; both
 * references are stored and returned as given, and either reads null if never set.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailsList implements Serializable {
    private ArrayList<GoldChangeDetails> details;
    private PageInfo page_info;

    public ArrayList<GoldChangeDetails> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<GoldChangeDetails> details) {
        this.details = details;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }
}

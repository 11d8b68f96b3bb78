/*
 * Serializable page of results: a list of ExchangeRecord plus the PageInfo for that page; the
 * accessors store and return both references unchanged, and either is null if never set.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryList implements Serializable {
    private ArrayList<ExchangeRecord> history;
    private PageInfo page_info;

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    public ArrayList<ExchangeRecord> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<ExchangeRecord> history) {
        this.history = history;
    }
}

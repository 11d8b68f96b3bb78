/*
 * Serializable holder for two lists of NewsCategory, one selected and one not selected, plus an
 * int count; the accessors store and return the list references as given, without copying.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddChannel implements Serializable {
    private ArrayList<NewsCategory> select;
    private ArrayList<NewsCategory> notSelect;
    /**
     * Defaults to 0 when never set, and nothing here checks it against the size of either list.
     */
    private int fixedCount;

    public ArrayList<NewsCategory> getSelect() {
        return select;
    }

    public void setSelect(ArrayList<NewsCategory> select) {
        this.select = select;
    }

    public ArrayList<NewsCategory> getNotSelect() {
        return notSelect;
    }

    public void setNotSelect(ArrayList<NewsCategory> notSelect) {
        this.notSelect = notSelect;
    }

    public int getFixedCount() {
        return fixedCount;
    }

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }
}

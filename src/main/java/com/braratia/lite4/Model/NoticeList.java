package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of notices.
 */
public class NoticeList implements Serializable {
    private ArrayList<Notice> list;

    public ArrayList<Notice> getList() {
        return list;
    }
}

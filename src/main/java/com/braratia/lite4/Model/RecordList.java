package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of records of any kind.
 */
public class RecordList<T> implements Serializable {
    private ArrayList<T> result;

    public ArrayList<T> getResult() {
        return result;
    }
}

package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of comments.
 */
public class CommentList implements Serializable {
    private ArrayList<Comment> list;

    public ArrayList<Comment> getList() {
        return list;
    }
}

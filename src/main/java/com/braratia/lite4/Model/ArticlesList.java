/*
 * Wraps a page's articles in a Serializable ArrayList, so the page can be saved or passed on
 * whole.
 */
package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a news list.
 */
public class ArticlesList implements Serializable {
    private ArrayList<Articles> articles;

    public ArrayList<Articles> getArticles() {
        return articles;
    }
}

/*
 * Pairs a channel id and name with an optional BaseTabPager; it has no Gson annotations and is
 * filled through its constructors or setters.
 */
package com.fenverio.cardnews.beans;

import com.fenverio.cardnews.pager.NewsPager.BaseTabPager;

import java.io.Serializable;

/**
 * 被选择的新闻频道
 * 新闻名字id和相应得pager
 */
public class SelectNewsChannel implements Serializable{
    private int id;
    private String name;
    private BaseTabPager baseTabPager;

    public SelectNewsChannel() {
    }

    /**
     * This constructor leaves baseTabPager null, so code reading getBaseTabPager must handle a
     * channel that has no pager attached yet.
     */
    public SelectNewsChannel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SelectNewsChannel(int id, String name, BaseTabPager baseTabPager) {
        this.id = id;
        this.name = name;
        this.baseTabPager = baseTabPager;
    }

    public BaseTabPager getBaseTabPager() {
        return baseTabPager;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBaseTabPager(BaseTabPager baseTabPager) {
        this.baseTabPager = baseTabPager;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Gson-mapped root of a news list response: the JSON key NewsList becomes a list of NewsChannel
 * entries, read and written through its getter and setter.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable{
    @SerializedName("NewsList")
    private List<NewsChannel> NewsList;

    public List<NewsChannel> getNewsList() {
        return NewsList;
    }

    public void setNewsList(List<NewsChannel> newsList) {
        NewsList = newsList;
    }
}

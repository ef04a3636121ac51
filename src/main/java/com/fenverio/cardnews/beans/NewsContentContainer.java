/*
 * Gson wrapper whose only field takes the newsContent object of the JSON; getNewsContent returns
 * null when that key is absent.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsContentContainer implements Serializable{
    @SerializedName("newsContent")
    private NewsContent newsContent;

    public NewsContent getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(NewsContent newsContent) {
        this.newsContent = newsContent;
    }
}

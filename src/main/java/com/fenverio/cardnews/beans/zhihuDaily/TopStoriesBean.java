/*
 * Gson bean for a top story. Unlike StoriesBean, it carries a single image url rather than a list.
 */
package com.fenverio.cardnews.beans.zhihuDaily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopStoriesBean implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("id")
    private String id;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }
}

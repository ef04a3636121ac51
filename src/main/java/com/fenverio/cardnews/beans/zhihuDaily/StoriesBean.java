/*
 * Gson bean for one Zhihu Daily story: title, id kept as a string, and images as a url list, which
 * is null when absent.
 */
package com.fenverio.cardnews.beans.zhihuDaily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoriesBean implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private String id;
    @SerializedName("images")
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }
}

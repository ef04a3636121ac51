package com.fenverio.cardnews.beans.zhihuDaily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A Zhihu Daily day: its stories, and the top stories of the latest day.
 */
public class ZhihuDaily implements Serializable {
    @SerializedName("date")
    private String date;
    @SerializedName("stories")
    private List<StoriesBean> stories;
    @SerializedName("top_stories")
    private List<TopStoriesBean> topStories;

    public List<StoriesBean> getStories() {
        return stories;
    }

    public List<TopStoriesBean> getTopStories() {
        return topStories;
    }
}

/*
 * Holds one page of a moment feed as Gson reads it: the counters count, offset and total, plus the
 * posts, each parsed into a DoubanMomentItem.
 */
package com.fenverio.cardnews.beans.DoubanMoment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoubanMoment implements Serializable{
    /**
     * These primitive ints stay 0 when their key is missing, so a real 0 cannot be told apart from
     * an absent key.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("date")
    private String date;
    @SerializedName("offset")
    private int offset;
    /**
     * This is null when the response has no posts key, and an empty JSON array gives an empty
     * list.
     */
    @SerializedName("posts")
    private List<DoubanMomentItem> posts;
    @SerializedName("total")
    private int total;

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public int getOffset() {
        return offset;
    }

    public List<DoubanMomentItem> getPosts() {
        return posts;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPosts(List<DoubanMomentItem> posts) {
        this.posts = posts;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

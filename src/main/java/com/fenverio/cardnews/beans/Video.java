/*
 * Gson model of one video in an article: cover, ref and url_mp4 map to JSON keys of the same
 * names, and any missing key leaves its field null.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {
    @SerializedName("cover")
    private String cover;
    @SerializedName("ref")
    private String ref;
    @SerializedName("url_mp4")
    private String url_mp4;

    public String getCover() {
        return cover;
    }

    public String getRef() {
        return ref;
    }

    public String getUrl_mp4() {
        return url_mp4;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setUrl_mp4(String url_mp4) {
        this.url_mp4 = url_mp4;
    }
}

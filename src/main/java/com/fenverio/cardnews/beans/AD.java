/*
 * Gson bean for one advertisement slide. It maps the answer's title, imgsrc, docid, url and tag
 * keys to plain fields with getters and setters. Being Serializable, a slide can travel whole in
 * an Intent or Bundle.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One carousel slide beside a channel's headline (NewsChannel.ads).
 */
public class AD implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("imgsrc")
    private String imgsrc;
    @SerializedName("docid")
    private String docid;
    @SerializedName("url")
    private String url;
    @SerializedName("tag")
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

/*
 * Plain holder for one news list item, filled by Gson from JSON and read back through getters and
 * setters; it has no logic of its own.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻具体内容item
 */
public class NewsChannel implements Serializable{
    @SerializedName("ads")
    private List<AD> ads;
    /**
     * author_name, author_pic and brief carry no annotation, so Gson matches them to JSON keys by
     * their exact field names, underscores included.
     */
    private String author_name;
    private String author_pic;
    @SerializedName("boardid")
    private String boardid;
    private String brief;
    @SerializedName("docid")
    private String docid;
    @SerializedName("imgsrc")
    private String imgsrc;
    @SerializedName("postid")
    private String postid;
    @SerializedName("ptime")
    private String ptime;
    @SerializedName("skipID")
    private String skipID;
    @SerializedName("skipType")
    private String skipType;
    @SerializedName("source")
    private String source;
    @SerializedName("title")
    private String title;
    /**
     * type is an int with no annotation; when the JSON lacks the key, Gson leaves it at the Java
     * default 0, while missing String and List fields stay null.
     */
    private int type;
    @SerializedName("url_3w")
    private String url_3w;

    /**
     * Returns the list as stored, which is null when the JSON had no ads key, so callers must
     * check before iterating.
     */
    public List<AD> getAds() {
        return ads;
    }

    public void setAds(List<AD> ads) {
        this.ads = ads;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAuthor_pic() {
        return author_pic;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getSkipID() {
        return skipID;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 when the JSON carried no type, so a real 0 cannot be told apart from a missing
     * value.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl_3w() {
        return url_3w;
    }

    public void setUrl_3w(String url_3w) {
        this.url_3w = url_3w;
    }
}

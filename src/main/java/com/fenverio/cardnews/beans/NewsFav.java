/*
 * Plain record for a favourite or history entry, with getters and setters for every field and no
 * serialization annotations, so any field-name-based serializer uses the names as written. Being
 * Serializable, an entry can be passed whole between screens.
 */
package com.fenverio.cardnews.beans;

import java.io.Serializable;

/**
 * One row of FavoriteList or HistoryList. Type 0 is a news item, other types a reader article.
 */
public class NewsFav implements Serializable {
    /**
     * Capitalised unlike the other fields. A serializer that goes by field names stores it under
     * NewsId.
     */
    private String NewsId;
    private String source;
    private String imgSrc;
    private String title;
    private String des;
    private int type;
    private long pub_date;
    private String boardid;
    private String url_3w;

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        NewsId = newsId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPub_date() {
        return pub_date;
    }

    public void setPub_date(long pub_date) {
        this.pub_date = pub_date;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getUrl_3w() {
        return url_3w;
    }

    public void setUrl_3w(String url_3w) {
        this.url_3w = url_3w;
    }
}

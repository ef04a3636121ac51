/*
 * Gson model of a single article's detail: body text, title, source, publish time and share link,
 * plus lists of images, links and videos; NewsContentContainer wraps it under the newsContent key.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsContent implements Serializable{
    /**
     * body is kept as the raw string from the JSON; nothing here parses or changes it.
     */
    @SerializedName("body")
    private String body;
    /**
     * Each list field stays null, not empty, when its key is absent from the JSON, so getImg,
     * getLink and getVideo can return null.
     */
    @SerializedName("img")
    private List<Img> img;
    @SerializedName("link")
    private List<LinkBean> link;
    @SerializedName("ptime")
    private String ptime;
    @SerializedName("shareLink")
    private String shareLink;
    @SerializedName("source")
    private String source;
    @SerializedName("title")
    private String title;
    @SerializedName("video")
    private List<Video> video;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<Img> getImg() {
        return img;
    }

    public void setImg(List<Img> img) {
        this.img = img;
    }

    /**
     * Returns the link entries in the order the JSON array listed them.
     */
    public List<LinkBean> getLink() {
        return link;
    }

    public void setLink(List<LinkBean> link) {
        this.link = link;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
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

    public List<Video> getVideo() {
        return video;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }

    /**
     * LinkBean maps one entry of the link array, holding its href, ref and title keys; being
     * static, it can be created on its own without an enclosing NewsContent.
     */
    public static class LinkBean {
        @SerializedName("href")
        private String href;
        @SerializedName("ref")
        private String ref;
        @SerializedName("title")
        private String title;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

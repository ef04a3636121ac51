/*
 * Holds one item of a feed response as Gson parses it. Each @SerializedName annotation ties a
 * snake_case JSON key to a camelCase field, and Gson sets those fields directly by reflection, so
 * the getters and setters serve only the rest of the program. Implementing Serializable lets a
 * parsed item travel through Java serialization. Every field is a primitive, a String or the
 * loosely typed videoDuration.
 */
package com.fenverio.cardnews.beans.Guokr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's members. Adding or
 * removing a field or method changes that value, and copies serialized before the change then fail
 * to read back.
 */
public class GuokrItem implements Serializable {

    /**
     * The annotation value, not the field name, must match the JSON key. Renaming articleId in
     * Java is harmless, but a changed key string silently leaves the field at 0.
     */
    @SerializedName("article_id")
    private int articleId;
    @SerializedName("author")
    private String author;
    @SerializedName("category")
    private String category;
    /**
     * Primitive booleans start as false, so a response that omits the key looks the same as an
     * explicit false.
     */
    @SerializedName("current_user_has_collected")
    private boolean currentUserHasCollected;
    @SerializedName("current_user_has_liked")
    private boolean currentUserHasLiked;
    @SerializedName("custom_title")
    private String customTitle;
    /**
     * Dates stay as the raw strings received, with no parsing or time-zone handling here, so
     * ordering by date needs parsing first.
     */
    @SerializedName("date_created")
    private String dateCreated;
    @SerializedName("date_picked")
    private String datePicked;
    /**
     * Image and link values are kept exactly as received; nothing here checks that they are well
     * formed, and a missing key leaves them null.
     */
    @SerializedName("headline_img")
    private String headlineImg;
    @SerializedName("headline_img_tb")
    private String headlineImgTb;
    @SerializedName("id")
    private int id;
    /**
     * Because the field is named isTop, its accessors become isIsTop and setIsTop; Gson uses
     * neither and reads only the "is_top" key.
     */
    @SerializedName("is_top")
    private boolean isTop;
    /**
     * Counts are int, so a JSON value with a fraction or beyond int range makes Gson throw during
     * parsing instead of truncating.
     */
    @SerializedName("likings_count")
    private int likingsCount;
    @SerializedName("link")
    private String link;
    @SerializedName("link_v2")
    private String linkV2;
    @SerializedName("link_v2_sync_img")
    private String linkV2SyncImg;
    /**
     * Stored as sent; this class neither sorts by it nor checks that it is unique.
     */
    @SerializedName("ordinal")
    private int ordinal;
    @SerializedName("page_source")
    private String pageSource;
    @SerializedName("picture")
    private String picture;
    @SerializedName("replies_count")
    private int repliesCount;
    @SerializedName("reply_root_id")
    private int replyRootId;
    @SerializedName("source")
    private String source;
    @SerializedName("source_name")
    private String sourceName;
    @SerializedName("style")
    private String style;
    @SerializedName("summary")
    private String summary;
    @SerializedName("title")
    private String title;
    /**
     * Declared Object so any JSON type is accepted: Gson turns a number such as 125 into the
     * Double 125.0, a string into a String and null into null. Readers must check the runtime type
     * before casting.
     */
    @SerializedName("video_duration")
    private Object videoDuration;
    @SerializedName("video_url")
    private String videoUrl;

    public int getArticleId() {
        return articleId;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDatePicked() {
        return datePicked;
    }

    public String getHeadlineImg() {
        return headlineImg;
    }

    public String getHeadlineImgTb() {
        return headlineImgTb;
    }

    public int getId() {
        return id;
    }

    public int getLikingsCount() {
        return likingsCount;
    }

    public String getLink() {
        return link;
    }

    public String getLinkV2() {
        return linkV2;
    }

    public String getLinkV2SyncImg() {
        return linkV2SyncImg;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getPageSource() {
        return pageSource;
    }

    public String getPicture() {
        return picture;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public int getReplyRootId() {
        return replyRootId;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getStyle() {
        return style;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public Object getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isCurrentUserHasCollected() {
        return currentUserHasCollected;
    }

    public boolean isCurrentUserHasLiked() {
        return currentUserHasLiked;
    }

    public boolean isIsTop() {
        return isTop;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentUserHasCollected(boolean currentUserHasCollected) {
        this.currentUserHasCollected = currentUserHasCollected;
    }

    public void setCurrentUserHasLiked(boolean currentUserHasLiked) {
        this.currentUserHasLiked = currentUserHasLiked;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDatePicked(String datePicked) {
        this.datePicked = datePicked;
    }

    public void setHeadlineImg(String headlineImg) {
        this.headlineImg = headlineImg;
    }

    public void setHeadlineImgTb(String headlineImgTb) {
        this.headlineImgTb = headlineImgTb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setLikingsCount(int likingsCount) {
        this.likingsCount = likingsCount;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkV2(String linkV2) {
        this.linkV2 = linkV2;
    }

    public void setLinkV2SyncImg(String linkV2SyncImg) {
        this.linkV2SyncImg = linkV2SyncImg;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public void setReplyRootId(int replyRootId) {
        this.replyRootId = replyRootId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Accepts any object, but a value that is not serializable makes Java serialization of the
     * whole item throw NotSerializableException.
     */
    public void setVideoDuration(Object videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

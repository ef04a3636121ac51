/*
 * Holds the full body of one post parsed by Gson, with most of DoubanMomentItem's fields (no
 * author or date) plus content, is_liked and a photos list. Only abs carries @SerializedName, and
 * every other field is matched by its exact snake_case name, so renaming a field silently stops it
 * being filled. Both image lists reuse DoubanMomentItem.ThumbsBean.
 */
package com.fenverio.cardnews.beans.DoubanMoment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DoubanMomentStory {

    /**
     * abstract is a reserved word in Java, so the field is abs and the annotation restores the
     * JSON key.
     */
    @SerializedName("abstract")
    private String abs;
    /**
     * From here on there is no annotation, so Gson's default naming takes each field name as the
     * key, which is why these keep underscores.
     */
    private int app_css;
    private String column;
    private int comments_count;
    /**
     * content appears only here, not in DoubanMomentItem, and is kept as one raw String exactly as
     * received.
     */
    private String content;
    private String created_time;
    private int display_style;
    private int id;
    private boolean is_editor_choice;
    private boolean is_liked;
    private int like_count;
    private String original_url;
    private String published_time;
    private String share_pic_url;
    private String short_url;
    private String title;
    /**
     * This is declared as ArrayList, unlike the List in DoubanMomentItem; Gson builds an ArrayList
     * for it, and either list is null when its key is missing.
     */
    private ArrayList<DoubanMomentItem.ThumbsBean> thumbs;
    private String type;
    private String url;
    /**
     * This is filled only from a photos key, since with no annotation that exact name is required.
     */
    private ArrayList<DoubanMomentItem.ThumbsBean> photos;

    public String getAbs() {
        return abs;
    }

    public int getApp_css() {
        return app_css;
    }

    public String getColumn() {
        return column;
    }

    public int getComments_count() {
        return comments_count;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getDisplay_style() {
        return display_style;
    }

    public int getId() {
        return id;
    }

    public int getLike_count() {
        return like_count;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public String getPublished_time() {
        return published_time;
    }

    public String getShare_pic_url() {
        return share_pic_url;
    }

    public String getShort_url() {
        return short_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
    public ArrayList<DoubanMomentItem.ThumbsBean> getThumbs() {
        return thumbs;
    }

    /**
     * The boolean getters take the field name itself, is_editor_choice() and is_liked(), rather
     * than the bean isX pattern, which does not matter to Gson since it reads fields.
     */
    public boolean is_editor_choice() {
        return is_editor_choice;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public void setApp_css(int app_css) {
        this.app_css = app_css;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDisplay_style(int display_style) {
        this.display_style = display_style;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_editor_choice(boolean is_editor_choice) {
        this.is_editor_choice = is_editor_choice;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public void setPhotos(ArrayList<DoubanMomentItem.ThumbsBean> photos) {
        this.photos = photos;
    }

    public ArrayList<DoubanMomentItem.ThumbsBean> getPhotos() {
        return photos;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    public void setShare_pic_url(String share_pic_url) {
        this.share_pic_url = share_pic_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setThumbs(ArrayList<DoubanMomentItem.ThumbsBean> thumbs) {
        this.thumbs = thumbs;
    }
    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

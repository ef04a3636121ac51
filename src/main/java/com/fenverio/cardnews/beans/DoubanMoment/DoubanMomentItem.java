/*
 * Maps one post of the moment feed from JSON, in the form found in DoubanMoment's posts list.
 * Every field carries @SerializedName, so the Java names can change freely but the quoted keys
 * must match the incoming JSON. Nested static classes model the author object and the thumbs
 * array, and each thumb holds three image variants of one shared type. All four classes here are
 * Serializable, and DoubanMomentStory reuses ThumbsBean for its own image lists.
 */
package com.fenverio.cardnews.beans.DoubanMoment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DoubanMomentItem implements Serializable {


    /**
     * abstract is a Java keyword, so the field is named abstractX and the annotation binds it to
     * the JSON key.
     */
    @SerializedName("abstract")
    private String abstractX;
    /**
     * Ints such as appCss and displayStyle are copied as received with no checking: a missing key
     * leaves 0, and a non-numeric value makes Gson fail the whole parse.
     */
    @SerializedName("app_css")
    private int appCss;
    @SerializedName("author")
    private AuthorBean author;
    @SerializedName("column")
    private String column;
    @SerializedName("comments_count")
    private int commentsCount;
    /**
     * Time and date values are kept as raw Strings; nothing here parses or validates their format.
     */
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("date")
    private String date;
    @SerializedName("display_style")
    private int displayStyle;
    /**
     * This id is numeric, while AuthorBean's id is a String, and Gson turns a numeric JSON id into
     * text for that one.
     */
    @SerializedName("id")
    private int id;
    /**
     * This stays false when the key is absent; its getter is named isIsEditorChoice, but Gson
     * reads fields directly, so getter names do not affect parsing.
     */
    @SerializedName("is_editor_choice")
    private boolean isEditorChoice;
    @SerializedName("like_count")
    private int likeCount;
    /**
     * URLs are plain Strings, with no check that they are well formed or absolute.
     */
    @SerializedName("original_url")
    private String originalUrl;
    @SerializedName("published_time")
    private String publishedTime;
    @SerializedName("share_pic_url")
    private String sharePicUrl;
    @SerializedName("short_url")
    private String shortUrl;
    /**
     * This is null if the key is missing; each element's large, medium and small hold the image
     * variants.
     */
    @SerializedName("thumbs")
    private List<ThumbsBean> thumbs;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;

    public String getAbstractX() {
        return abstractX;
    }

    public int getAppCss() {
        return appCss;
    }

    /**
     * This is null when the JSON has no author object, so callers must check it before reading its
     * fields.
     */
    public AuthorBean getAuthor() {
        return author;
    }

    public String getColumn() {
        return column;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDate() {
        return date;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    /**
     * Returns the list Gson built rather than a copy, so changes made through it show in the item.
     */
    public List<ThumbsBean> getThumbs() {
        return thumbs;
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

    /**
     * This boolean getter is built from the field name with an is prefix, hence the doubled Is.
     */
    public boolean isIsEditorChoice() {
        return isEditorChoice;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setAppCss(int appCss) {
        this.appCss = appCss;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsEditorChoice(boolean isEditorChoice) {
        this.isEditorChoice = isEditorChoice;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setThumbs(List<ThumbsBean> thumbs) {
        this.thumbs = thumbs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One image of a post, with a description, a tag and three sizes; DoubanMomentStory uses this
     * same type for both its thumbs and its photos, so changing it changes both parsings.
     */
    public static class ThumbsBean implements Serializable {
        @SerializedName("description")
        private String description;
        @SerializedName("id")
        private int id;
        /**
         * large, medium and small all use MediumBean, and any of them stays null if its key is
         * absent.
         */
        @SerializedName("large")
        private MediumBean large;
        @SerializedName("medium")
        private MediumBean medium;
        @SerializedName("small")
        private MediumBean small;
        @SerializedName("tag_name")
        private String tagName;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public MediumBean getLarge() {
            return large;
        }

        public MediumBean getMedium() {
            return medium;
        }

        public MediumBean getSmall() {
            return small;
        }

        public String getTagName() {
            return tagName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLarge(MediumBean large) {
            this.large = large;
        }

        public void setMedium(MediumBean medium) {
            this.medium = medium;
        }

        public void setSmall(MediumBean small) {
            this.small = small;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        /**
         * A sized image reference used for all three variants: a url plus integer width and
         * height, which stay 0 when missing.
         */
        public static class MediumBean implements Serializable {
            @SerializedName("height")
            private int height;
            @SerializedName("url")
            private String url;
            @SerializedName("width")
            private int width;

            public int getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }
        }
    }

    /**
     * The author of a post, nested under the author key; its booleans default to false and nPosts
     * to 0 when keys are absent.
     */
    public static class AuthorBean implements Serializable {
        @SerializedName("alt")
        private String alt;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("editor_notes")
        private String editorNotes;
        /**
         * This is held as a String, and Gson converts a numeric JSON id to its text, so comparing
         * it with DoubanMomentItem.getId needs a conversion.
         */
        @SerializedName("id")
        private String id;
        /**
         * Each is-prefixed boolean has a getter named isIs..., following the field name.
         */
        @SerializedName("is_auth_author")
        private boolean isAuthAuthor;
        @SerializedName("is_followed")
        private boolean isFollowed;
        @SerializedName("is_special_user")
        private boolean isSpecialUser;
        @SerializedName("large_avatar")
        private String largeAvatar;
        @SerializedName("last_post_time")
        private String lastPostTime;
        /**
         * A missing n_posts key reads as 0, the same as an author with no posts.
         */
        @SerializedName("n_posts")
        private int nPosts;
        /**
         * name, resume and editor_notes are free text kept as given, and any of them may be null.
         */
        @SerializedName("name")
        private String name;
        @SerializedName("resume")
        private String resume;
        @SerializedName("uid")
        private String uid;
        @SerializedName("url")
        private String url;

        public String getAlt() {
            return alt;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEditorNotes() {
            return editorNotes;
        }

        public String getId() {
            return id;
        }

        public String getLargeAvatar() {
            return largeAvatar;
        }

        public String getLastPostTime() {
            return lastPostTime;
        }

        public int getNPosts() {
            return nPosts;
        }

        public String getName() {
            return name;
        }

        public String getResume() {
            return resume;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public boolean isIsAuthAuthor() {
            return isAuthAuthor;
        }

        public boolean isIsFollowed() {
            return isFollowed;
        }

        public boolean isIsSpecialUser() {
            return isSpecialUser;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEditorNotes(String editorNotes) {
            this.editorNotes = editorNotes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAuthAuthor(boolean isAuthAuthor) {
            this.isAuthAuthor = isAuthAuthor;
        }

        public void setIsFollowed(boolean isFollowed) {
            this.isFollowed = isFollowed;
        }

        public void setIsSpecialUser(boolean isSpecialUser) {
            this.isSpecialUser = isSpecialUser;
        }

        public void setLargeAvatar(String largeAvatar) {
            this.largeAvatar = largeAvatar;
        }

        public void setLastPostTime(String lastPostTime) {
            this.lastPostTime = lastPostTime;
        }

        public void setNPosts(int nPosts) {
            this.nPosts = nPosts;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

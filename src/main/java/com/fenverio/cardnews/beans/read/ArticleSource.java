/*
 * Gson bean for an article's site, with getters only. The numeric id reads as 0 when the key is
 * absent.
 */
package com.fenverio.cardnews.beans.read;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The site an article comes from (Article.site_info).
 */
public class ArticleSource implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("pic")
    private String pic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}

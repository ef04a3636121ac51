/*
 * Describes one article of a reading list, parsed by Gson from snake_case keys into fields that
 * keep the same snake_case names, with site_info nested as an ArticleSource. Only type lacks an
 * annotation. Under Gson's default naming it is still read from a "type" key if one is present;
 * otherwise it stays 0 until setType is called.
 */
package com.fenverio.cardnews.beans.read;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Article implements Serializable {

    /**
     * read_num is int, so a value with a fraction or past int range makes Gson throw rather than
     * truncate.
     */
    @SerializedName("read_num")
    private int read_num;
    @SerializedName("title")
    private String title;
    /**
     * update_time and pub_date are long, so values past the int limit of 2147483647 still fit;
     * they are kept as raw numbers and not converted here.
     */
    @SerializedName("update_time")
    private long update_time;
    @SerializedName("url")
    private String url;
    @SerializedName("pub_date")
    private long pub_date;
    @SerializedName("brief")
    private String brief;
    @SerializedName("id")
    private int id;
    @SerializedName("author_name")
    private String author_name;
    /**
     * Java serialization of an Article also writes this nested object, so ArticleSource must be
     * Serializable or writing the article throws NotSerializableException. A missing "site_info"
     * key leaves it null.
     */
    @SerializedName("site_info")
    private ArticleSource site_info;
    @SerializedName("origin_url")
    private String origin_url;
    /**
     * Each of the three prepic strings may be null independently when its key is absent.
     */
    @SerializedName("prepic3")
    private String prepic3;
    @SerializedName("prepic2")
    private String prepic2;
    @SerializedName("prepic1")
    private String prepic1;
    private int type;



    public String getAuthor_name() {
        return author_name;
    }

    public String getBrief() {
        return brief;
    }

    public int getId() {
        return id;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public String getPrepic1() {
        return prepic1;
    }

    public String getPrepic2() {
        return prepic2;
    }

    public String getPrepic3() {
        return prepic3;
    }

    public long getPub_date() {
        return pub_date;
    }

    public int getRead_num() {
        return read_num;
    }

    public ArticleSource getSite_info() {
        return site_info;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public void setPrepic1(String prepic1) {
        this.prepic1 = prepic1;
    }

    public void setPrepic2(String prepic2) {
        this.prepic2 = prepic2;
    }

    public void setPrepic3(String prepic3) {
        this.prepic3 = prepic3;
    }

    public void setPub_date(long pub_date) {
        this.pub_date = pub_date;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public void setSite_info(ArticleSource site_info) {
        this.site_info = site_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

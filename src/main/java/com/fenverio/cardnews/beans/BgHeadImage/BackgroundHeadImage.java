/*
 * Holds one background head image record that Gson reads from JSON, with each field bound to its
 * key by @SerializedName and exposed through a plain getter and setter. Because it is
 * Serializable, an instance can be written whole by Java object serialization.
 */
package com.fenverio.cardnews.beans.BgHeadImage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BackgroundHeadImage implements Serializable {
    @SerializedName("cover")
    private String cover;
    @SerializedName("desc")
    private String desc;
    /**
     * Like every field here, this is a String, so Gson keeps a JSON number given for imgsum or
     * pvnum as its text and callers must parse it themselves.
     */
    @SerializedName("imgsum")
    private String imgsum;
    @SerializedName("pvnum")
    private String pvnum;
    @SerializedName("scover")
    private String scover;
    @SerializedName("tcover")
    private String tcover;

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgsum() {
        return imgsum;
    }

    public String getPvnum() {
        return pvnum;
    }

    public String getScover() {
        return scover;
    }

    public String getTcover() {
        return tcover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgsum(String imgsum) {
        this.imgsum = imgsum;
    }

    public void setPvnum(String pvnum) {
        this.pvnum = pvnum;
    }

    public void setScover(String scover) {
        this.scover = scover;
    }

    public void setTcover(String tcover) {
        this.tcover = tcover;
    }
}

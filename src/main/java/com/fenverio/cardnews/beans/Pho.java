/*
 * One photo of a photo set as Gson reads it: imgurl and note map to JSON keys of the same names,
 * and each stays null when its key is missing.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pho implements Serializable {
    @SerializedName("imgurl")
    private String imgurl;
    @SerializedName("note")
    private String note;

    public String getImgurl() {
        return imgurl;
    }

    public String getNote() {
        return note;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of a news body: ref is the mark in the body where src goes.
 */
public class Img implements Serializable {
    @SerializedName("ref")
    private String ref;
    @SerializedName("src")
    private String src;
    @SerializedName("pixel")
    private String pixel;
    @SerializedName("alt")
    private String alt;

    public String getRef() {
        return ref;
    }

    public String getSrc() {
        return src;
    }
}

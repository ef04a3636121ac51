/*
 * Wraps a response whose payload sits under the "data" key; getData returns null when that key is
 * missing.
 */
package com.fenverio.cardnews.beans.read;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleList implements Serializable {

    @SerializedName("data")
    private ReadData data;

    public ReadData getData() {
        return data;
    }

    public void setData(ReadData data) {
        this.data = data;
    }
}

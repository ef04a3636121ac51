/*
 * Gson bean for a reader answer's data object; list is null when the key is absent.
 */
package com.fenverio.cardnews.beans.read;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadData implements Serializable {
    @SerializedName("list")
    private List<Article> list;

    public List<Article> getList() {
        return list;
    }
}

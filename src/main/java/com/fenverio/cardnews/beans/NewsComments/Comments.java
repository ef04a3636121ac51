/*
 * Holds a comment-listing response parsed by Gson. With no @SerializedName annotations, the JSON
 * keys must match the field names exactly, including the all-lowercase "againstcount".
 */
package com.fenverio.cardnews.beans.NewsComments;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Comments implements Serializable{
    private String againstLock;
    /**
     * Counts and flags are typed String, so callers must parse them and handle null when a key is
     * absent.
     */
    private String againstcount;
    private String code;
    private String docUrl;
    private String isTagOff;
    /**
     * Each post stays an untyped map from key to raw JsonElement, so callers pick the keys they
     * need and convert the values themselves.
     */
    private List<Map<String, JsonElement>> newPosts;

    public String getAgainstLock() {
        return againstLock;
    }

    public String getAgainstcount() {
        return againstcount;
    }

    public String getCode() {
        return code;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public String getIsTagOff() {
        return isTagOff;
    }

    public List<Map<String, JsonElement>> getNewPosts() {
        return newPosts;
    }

    public void setAgainstLock(String againstLock) {
        this.againstLock = againstLock;
    }

    public void setAgainstcount(String againstcount) {
        this.againstcount = againstcount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setIsTagOff(String isTagOff) {
        this.isTagOff = isTagOff;
    }

    public void setNewPosts(List<Map<String, JsonElement>> newPosts) {
        this.newPosts = newPosts;
    }


}

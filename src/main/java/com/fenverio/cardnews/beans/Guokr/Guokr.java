package com.fenverio.cardnews.beans.Guokr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A Guokr answer: the carousel and the article list both come as ok + result.
 */
public class Guokr implements Serializable {
    @SerializedName("ok")
    private boolean ok;
    @SerializedName("result")
    private List<GuokrItem> result;
    @SerializedName("error_code")
    private int error_code;

    public boolean isOk() {
        return ok;
    }

    public List<GuokrItem> getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }
}

/*
 * Gson model of a photo set: a name, a source, a count and a list of Pho entries, exposed through
 * getters and setters.
 */
package com.fenverio.cardnews.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoSet implements Serializable{
    /**
     * imgsum is read on its own from the JSON and is not compared with photos.size() here; it is 0
     * when the key is missing.
     */
    @SerializedName("imgsum")
    private int imgsum;
    @SerializedName("photos")
    private List<Pho> photos;
    @SerializedName("setname")
    private String setname;
    @SerializedName("source")
    private String source;

    public int getImgsum() {
        return imgsum;
    }

    public List<Pho> getPhotos() {
        return photos;
    }

    public String getSetname() {
        return setname;
    }

    public String getSource() {
        return source;
    }

    public void setImgsum(int imgsum) {
        this.imgsum = imgsum;
    }

    public void setPhotos(List<Pho> photos) {
        this.photos = photos;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

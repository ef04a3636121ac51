/*
 * Carries one comment for display, and its six-argument constructor fills every field in one step.
 * The setters let any field be replaced afterwards.
 */
package com.fenverio.cardnews.beans.NewsComments;

import java.io.Serializable;

public class NewsCommentItem implements Serializable{
    /**
     * floorNum is the only numeric field and compares directly, while time is a plain string that
     * must be parsed before ordering by it.
     */
    private int floorNum;
    private String userLocation;
    private String content;
    private String userName;
    private String time;
    private String userHeadImg;

    /**
     * Stores each argument as given, with no null checks or trimming. Five of the parameters are
     * Strings, so swapped arguments still compile without error.
     */
    public NewsCommentItem(int floorNum, String userLocation, String content, String userName, String time, String userHeadImg) {
        this.floorNum = floorNum;
        this.userLocation = userLocation;
        this.content = content;
        this.userName = userName;
        this.time = time;
        this.userHeadImg = userHeadImg;
    }


    public String getContent() {
        return content;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public String getTime() {
        return time;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFloorNum(int floorNum) {
        this.floorNum = floorNum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

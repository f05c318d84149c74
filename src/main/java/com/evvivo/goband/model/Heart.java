package com.evvivo.goband.model;

/**
 * One heart-rate measurement: the owner uid, the date ("dd-MM-yyyy HH:mm:ss") and the rate as a
 * 2-char hex string.
 */
public class Heart {
    private String uid;
    private String date;
    private String heart;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }
}

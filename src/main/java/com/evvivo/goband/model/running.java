/*
 * Plain data holder for one running record: five string fields, each with a getter and a setter
 * and no checks or conversions, so a set value comes back unchanged and an unset field reads as
 * null.
 */
package com.evvivo.goband.model;

/**
 * One running record: the owner uid, the date, and steps, kcal and time as strings.
 */
public class running {
    /**
     * Nothing here parses the values, so a caller that sums or compares steps, kcal or time must
     * parse them itself.
     */
    private String date;
    private String uid;
    private String steps;
    private String kcal;
    private String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

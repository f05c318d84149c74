package com.evvivo.goband.model;

/**
 * One blood-pressure measurement: the owner uid, the date ("dd-MM-yyyy HH:mm:ss") and both
 * pressures as 2-char hex strings.
 */
public class BloodPressure {
    private String uid;
    private String date;
    private String highPressure;
    private String lowPressure;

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

    public String getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public String getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }
}

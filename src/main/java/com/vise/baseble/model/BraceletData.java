package com.vise.baseble.model;

/**
 * One row of table data: a ten-minute slot of the band's history. date is yyyyMMddHHmm, type is
 * the sleep state (17 to 21).
 */
public class BraceletData {

    private String date;
    private String uid;
    private int step;
    private int type;
    private int heartValueOne;
    private int heartValueTwo;
    private int heartValueThree;
    private int heartValue;
    private int restingHeartValue;
    private int systolicValue;
    private int diastolicValue;

    public BraceletData(String date, String uid, int step, int type, int heartValueOne, int heartValueTwo,
                        int heartValueThree, int heartValue, int restingHeartValue, int systolicValue,
                        int diastolicValue) {
        this.date = date;
        this.uid = uid;
        this.step = step;
        this.type = type;
        this.heartValueOne = heartValueOne;
        this.heartValueTwo = heartValueTwo;
        this.heartValueThree = heartValueThree;
        this.heartValue = heartValue;
        this.restingHeartValue = restingHeartValue;
        this.systolicValue = systolicValue;
        this.diastolicValue = diastolicValue;
    }

    public String getDate() {
        return date;
    }

    public String getUid() {
        return uid;
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public int getHeartValueOne() {
        return heartValueOne;
    }

    public int getHeartValueTwo() {
        return heartValueTwo;
    }

    public int getHeartValueThree() {
        return heartValueThree;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getRestingHeartValue() {
        return restingHeartValue;
    }

    public int getSystolicValue() {
        return systolicValue;
    }

    public int getDiatolicValue() {
        return diastolicValue;
    }
}

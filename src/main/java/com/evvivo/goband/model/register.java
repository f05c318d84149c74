package com.evvivo.goband.model;

/**
 * Account data in the server's login and register replies (Result.data). The field names are the
 * JSON keys, and every value arrives as a string.
 */
public class register {
    private String uid;
    private String gender;
    private String birthday;
    private String height;
    private String weight;
    private String units;
    private String step;

    public String getUid() {
        return uid;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getUnits() {
        return units;
    }

    public String getStep() {
        return step;
    }
}

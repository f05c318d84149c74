package com.vise.baseble.model;

import java.io.Serializable;

/**
 * One sport record of a user, stored serialized by DBTools. num is its number in the table.
 */
public class SportData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private int num;

    public SportData(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

package com.vise.baseble.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm slot of the band. time is "H:mm", repeat holds 8 bits (Sunday first, trailing "0"),
 * state is 0 off, 1 on, 2 delete.
 */
public class Alarm implements Parcelable {

    private int alarmId;
    private String name;
    private String time;
    private String repeat;
    private int state;

    public Alarm() {
    }

    public Alarm(int alarmId, String name, String time, String repeat, int state) {
        this.alarmId = alarmId;
        this.name = name;
        this.time = time;
        this.repeat = repeat;
        this.state = state;
    }

    protected Alarm(Parcel in) {
        alarmId = in.readInt();
        name = in.readString();
        time = in.readString();
        repeat = in.readString();
        state = in.readInt();
    }

    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmId);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(repeat);
        dest.writeInt(state);
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

/*
 * Wraps one mutable int that is set at construction and read or replaced through the accessors.
 */
package com.evvivo.goband.model;

public class Alarmid {
	int Alarmid;

	public Alarmid(int event) {
		this.Alarmid = event;
	}

	public int getAlarmid() {
		return Alarmid;
	}

	public void setAlarmid(int int_event) {
		this.Alarmid = int_event;
	}

}

/*
 * Carries either an int or a string message. Each constructor sets only one of them, so the other
 * stays 0 or null until its setter is called.
 */
package com.evvivo.goband.model;

public class Event {
	int int_Message;
	String str_Message;

	public Event(int event) {
		this.int_Message = event;
	}

	public String getStr_Message() {
		return str_Message;
	}

	public void setStr_Message(String str_Message) {
		this.str_Message = str_Message;
	}

	public Event(String str_message) {
		this.str_Message = str_message;
	}

	public int getInt_Message() {
		return int_Message;
	}

	public void setInt_Message(int int_event) {
		this.int_Message = int_event;
	}

}

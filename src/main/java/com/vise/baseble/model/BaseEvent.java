package com.vise.baseble.model;

/**
 * Connection state event posted on the default EventBus by BleManager.
 */
public class BaseEvent {

    public enum EventType {
        STATE_CONNECTED,
        STATE_DISCONNECTED,
        STATE_CONNECT_FAILURE,
        STATE_CONNECT_CLEAR
    }

    private EventType eventType;

    public BaseEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}

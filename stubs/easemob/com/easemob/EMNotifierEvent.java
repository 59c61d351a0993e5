/*
 * Stand-in for the Easemob chat SDK (com.easemob.*): the app talks to an outside IM service whose SDK
 * is not served by any package registry reachable here. Written from the app's calls; keeps its
 * state in memory for the life of the process.
 */
package com.easemob;

/** A chat event: its kind and its data (an EMMessage for EventNewMessage). */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck, EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}

// Stand-in for the Cobub UMS analytics SDK (not served): keeps events in memory, sends nothing.
package com.wbtech.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Records analytics events in a bounded in-memory list; nothing is sent over the network.
 */
public class UmsAgent {

    private static final int MAX_EVENTS = 500;

    private static final List<Event> EVENTS = new ArrayList<Event>();
    private static String userIdentifier = "";

    /** One recorded event. */
    public static class Event {
        public final String eventId;
        public final String label;
        public final int value;
        public final int status;
        public final long time;

        Event(String eventId, String label, int value, int status) {
            this.eventId = eventId;
            this.label = label;
            this.value = value;
            this.status = status;
            this.time = System.currentTimeMillis();
        }
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId, null, 1, 0);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId, label, 1, 0);
    }

    public static void onEvent(Context context, String eventId, String label, int value) {
        record(eventId, label, value, 0);
    }

    public static void onEvent(Context context, String eventId, String label, int value, int status) {
        record(eventId, label, value, status);
    }

    /**
     * Ties later events to a user; an empty id unbinds.
     */
    public static void bindUserIdentifier(Context context, String userId) {
        synchronized (EVENTS) {
            userIdentifier = userId == null ? "" : userId;
        }
    }

    /**
     * Returns a copy of the recorded events, oldest first.
     */
    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<Event>(EVENTS);
        }
    }

    private static void record(String eventId, String label, int value, int status) {
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(new Event(eventId, label, value, status));
        }
    }
}

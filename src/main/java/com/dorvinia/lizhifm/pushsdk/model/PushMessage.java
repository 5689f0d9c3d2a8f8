/*
 * Holds one push message's id, timestamp, title, body and type as public fields. The constructor
 * takes id first and body before type, an order that differs from the field declarations.
 */
package com.dorvinia.lizhifm.pushsdk.model;

public class PushMessage {
    public String body;
    public String id;
    public String title;
    public long timestamp;
    public int type;

    public PushMessage(String id, long timestamp, String title, String body, int type) {
        this.id = id;
        this.timestamp = timestamp;
        this.title = title;
        this.body = body;
        this.type = type;
    }
}

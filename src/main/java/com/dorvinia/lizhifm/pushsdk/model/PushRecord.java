/*
 * Carries the same five public fields and constructor order as PushMessage: id, timestamp, title,
 * body, type, with body before type.
 */
package com.dorvinia.lizhifm.pushsdk.model;

public class PushRecord {
    public String body;
    public String id;
    public String title;
    public long timestamp;
    public int type;

    public PushRecord(String id, long timestamp, String title, String body, int type) {
        this.id = id;
        this.timestamp = timestamp;
        this.title = title;
        this.body = body;
        this.type = type;
    }
}

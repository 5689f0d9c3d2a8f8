package com.dorvinia.lizhifm.common.base.models.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A program (a voice): id, name, jockey, cover, duration in seconds, creation time, the address
 * of its web page (what a share points to) and its play, comment and share counts.
 */
public class Voice implements Serializable {

    public long voiceId;
    public String name;
    public long jockeyId;
    public String imageUrl;
    public int duration;
    public long createTime;
    public String shareUrl;
    public ExProperty exProperty = new ExProperty();

    public static class ExProperty implements Serializable {
        public int replayCount;
        public int commentCount;
        public int sharedCount;
    }

    /**
     * The notification key posted when a count of the voice with this id changes.
     */
    public static String propertyNotificationKey(long voiceId) {
        return "voice_property_" + voiceId;
    }

    /**
     * Reads "id", "name", "jockeyId", "imageUrl", "duration", "createTime", "shareUrl" and the counts
     * "replayCount", "commentCount" and "sharedCount"; absent keys keep their defaults.
     */
    public static Voice parseJson(JSONObject json) {
        Voice voice = new Voice();
        if (json == null) {
            return voice;
        }
        voice.voiceId = json.optLong("id");
        voice.name = json.has("name") ? json.optString("name") : null;
        voice.jockeyId = json.optLong("jockeyId");
        voice.imageUrl = json.has("imageUrl") ? json.optString("imageUrl") : null;
        voice.duration = json.optInt("duration");
        voice.createTime = json.optLong("createTime");
        voice.shareUrl = json.has("shareUrl") ? json.optString("shareUrl") : null;
        voice.exProperty.replayCount = json.optInt("replayCount");
        voice.exProperty.commentCount = json.optInt("commentCount");
        voice.exProperty.sharedCount = json.optInt("sharedCount");
        return voice;
    }
}

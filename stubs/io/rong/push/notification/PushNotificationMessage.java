// Stand-in for the RongCloud push SDK's notification message (io.rong.push.notification
// .PushNotificationMessage; not served): the facts of one pushed chat message.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Only these four facts are kept; the SDK's class also holds the sender, push data and object
 * name.
 */
public class PushNotificationMessage {

    private RongPushClient.ConversationType conversationType;
    private String targetId;
    private String targetUserName;
    private String pushContent;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String targetId,
                                   String targetUserName, String pushContent) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.targetUserName = targetUserName;
        this.pushContent = pushContent;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushContent() {
        return pushContent;
    }
}

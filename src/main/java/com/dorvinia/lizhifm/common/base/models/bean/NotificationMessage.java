/*
 * Turns a protobuf push message into a notification. The message's raw bytes are read as UTF-8
 * JSON, and its fields are mapped onto public members, with a fallback for any missing key. The
 * int and string constants are declared here for other code; copyFrom reads none of them.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class NotificationMessage {

    public static final int TYPE_NOTIFICATION = 14;
    public static final int TYPE_LIVE = 16;
    public static final int TYPE_PROP = 15;
    public static final int TYPE_ACTION = 20;

    public static final int TYPE_WEB_PAGE = 6;
    public static final int TYPE_USER_INFO = 7;
    public static final int TYPE_PAGE = 9; // App内部标签户页面
    public static final int TYPE_THIRD_PLATFORM_FRIENDS = 10; // 第三方好友
    public static final int TYPE_PRIVATE_CHAT = 11; // 私聊
    public static final int TYPE_PROGRAM = 12; // 节目
    public static final int TYPE_QUN_CHAT = 18; // 群聊
    public static final int TYPE_TO_GAME_ROOM = 19;  //游戏房间


    public static final String KEY_NOTIFICATION_TYPE = "push_notification_type";
    public static final String KEY_NOTIFICATION_KEY = "push_notification_key";
    public static final String KEY_NOTIFICATION_TITLE = "push_notification_title";
    public static final String KEY_NOTIFICATION_PUSH_TYPE = "push_notification_push_type";
    public static final String KEY_NOTIFICATION_GROUP_ID = "push_notification_group_id";
    public static final String KEY_NOTIFICATION_CHANNEL = "push_notification_channel";
    /**
     * 通知类型
     */
    public int type;
    /**
     * 动作启动参数
     */
    public JSONObject key;
    /**
     * 消息正文
     */
    public String content;
    /**
     * 消息ID
     */
    public long id;
    /**
     * 声音提示类型
     */
    public int pushType;
    /**
     * 呼吸灯组ID
     */
    public String groupId;

    /**
     * 消息渠道
     */
    public String channel;

    /**
     * Returns null when the payload is not valid JSON, or when a present type, pushType or key
     * value cannot be read as an int or an object, because that raises JSONException. Missing keys
     * fall back: id, type and pushType to 0, key to null, groupId and channel to an empty string,
     * and content to the has_new_content string resource. For example, a payload of only
     * {"type":16} yields type 16 with the fallback content.
     */
    public static NotificationMessage copyFrom(LZModelsPtlbuf.msg pushMessage) {
        NotificationMessage msg = null;

        try {
            msg = new NotificationMessage();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(pushMessage.getRawData().toStringUtf8());

            msg.id = pushMessage.hasMsgId() ? pushMessage.getMsgId() : 0;
            msg.type = jsonObject.has("type") ? jsonObject.getInt("type") : 0;
            msg.key =  jsonObject.has("key") ? jsonObject.getJSONObject("key") : null;

            msg.content = jsonObject.has("content") ? jsonObject.getString("content") : AppContext.getContext().getString(R.string.has_new_content);

            msg.pushType = jsonObject.has("pushType") ? jsonObject.getInt("pushType") : 0;
            msg.groupId = jsonObject.has("groupId") ? jsonObject.getString("groupId") : "";
            msg.channel = jsonObject.has("channel") ? jsonObject.getString("channel") : "";

        } catch (JSONException e) {
            LogUtils.error(e);
            msg = null;
        }
        return msg;
    }

}

/*
 * Serializes an outgoing message. getPayload first derives the receiver string from whichever
 * target is set, then writes type, receiver, optional rawData and the head. The derived receiver
 * is stored back in the public field, so after the call it holds what was sent.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

import java.util.List;

/**
 * 发送消息
 */
public class SendMsgRequest extends BaseRequest {

    public long commentId;
    public long momentId;
    public long feedId;
    public long snsId;
    public long liveId;// 直播
    public long programId;// 单节目
    public long radioId;// 电台
    public long specialId;// 专辑

    public String rawData;
    /**
     * <p>
     * 消息接受者，多个，以逗号分隔，格式：${FieldValue}@${CategoryName}
     */
    public String receiver;

    /**
     * 消息接受者
     */
    public List<Long> userIds;
    /**
     * 消息类型
     */
    public int type;

    @Override
    public byte[] getPayload() {

        LZSocialSendMsgPtlbuf.RequestSendMsg.Builder results = LZSocialSendMsgPtlbuf.RequestSendMsg.newBuilder();
        results.setType(this.type);

        // Targets are tried in a fixed order. A non-empty userIds wins; otherwise the first
        // positive id among comment, feed, sns, moment, program, special, radio and live is used.
        // If none matches, a receiver the caller set is kept. For example, commentId 42 with
        // feedId 7 gives "42@comment".
        if (null != userIds && userIds.size() > 0) {
            receiver = buildReceivers();
        } else if (commentId > 0) {
            receiver = commentId + "@comment";
        } else if (feedId > 0) {
            receiver = feedId + "@feed";
        } else if (snsId > 0) {
            receiver = snsId + "@sns";
        } else if (momentId > 0) {
            receiver = momentId + "@moment";
        } else if (programId > 0) {//单节目IDs
            receiver = programId + "@program";
        } else if (specialId > 0) {//专辑IDs
            receiver = specialId + "@special";
        } else if (radioId > 0) {//电台IDs
            receiver = radioId + "@radio";
        } else if (liveId > 0) {//直播ID
            receiver = liveId + "@live";
        }


        LogUtils.error("ITRequestSendMessage type=%s,toReceiver=%s，rawData=%s", type, receiver, rawData);

        // A null receiver goes out as "" because the protobuf setter throws on null.
        results.setReceiver(receiver == null ? "" : receiver);
        if (null != rawData && rawData.length() > 0) {
            results.setRawData(ByteString.copyFromUtf8(rawData));
        }
        results.setHead(buildHead());
        return results.build().toByteArray();
    }

    private String buildReceivers() {
        StringBuilder sb = new StringBuilder();
        if (null == userIds || userIds.size() == 0)
            return sb.toString();

        for (int i = 0; i < userIds.size(); i++) {
            if (userIds.get(i) > 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(userIds.get(i)).append("@user");
            }
        }
        return sb.toString();
    }
}

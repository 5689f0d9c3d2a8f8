/*
 * Builds a send-message payload whose target string names where the message goes. When receiver
 * ids are given, the target lists them as user entries. Otherwise the first positive id among the
 * comment, feed, sns, moment, program, special, radio and live fields picks a single target. The
 * rawData text is sent as UTF-8 bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SendMsgRequest extends BaseRequest {

  public int msgType;
  // target需要，拼接公式是 ‘接收者的id@type'
  public String target;
  public String rawData;
  public List<Long> receiverIds;
  public long snsId;

  public long commentId;

  public long momentId;
  public long feedId;
  public long programId;
  public long specialId;
  public long radioId;
  public long liveId;

  @Override
  public byte[] getPayload() {
    LZSocialSendMsgPtlbuf.RequestSendMsg.Builder builder =
        LZSocialSendMsgPtlbuf.RequestSendMsg.newBuilder();
    builder.setMsgType(msgType);
    if (receiverIds != null && receiverIds.size() > 0) {
      // Receiver ids take priority and overwrite any target the caller set. For [12, 0, 34] the
      // target becomes "12@user,34@user".
      target = buildReceiverIds();
    } else {
      // Checks run in this fixed order, so if commentId and liveId are both positive only the
      // comment is used, e.g. "5@comment". When none is positive, target keeps the caller's value.
      if (commentId > 0) {
        target = commentId + "@" + "comment";
      } else if (feedId > 0) {
        target = feedId + "@" + "feed";
      } else if (snsId > 0) {
        target = snsId + "@" + "sns";
      } else if (momentId > 0) {
        target =  momentId + "@" + "moment";
      } else if (programId > 0) {
        target = programId + "@" + "program";
      } else if (specialId > 0) {
        target = specialId + "@" + "special";
      } else if (radioId > 0) {
        target = radioId + "@"+ "radio";
      } else if (liveId > 0) {
        target = liveId + "@"+ "live";
      }
    }

    LogUtils.debug("ITRequestSendMessage type=%s,toReceiver=%s，rawData=%s", msgType, target,
        rawData);

    // A null target is sent as an empty string, because protobuf setters reject null.
    builder.setTarget(target == null ? "" : target);
    // A null or empty rawData leaves the field unset; otherwise it is encoded as UTF-8.
    if (rawData != null && rawData.length() > 0) {
      builder.setRawData(ByteString.copyFromUtf8(rawData));
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }

  private String buildReceiverIds() {
    StringBuilder receiverIdsString = new StringBuilder();
    // Non-positive ids are skipped, and a comma is added only before entries after the first. A
    // list with no positive ids therefore yields an empty string.
    if (receiverIds != null && receiverIds.size() != 0) {
      for (int i = 0; i < receiverIds.size(); i++) {
        if (receiverIds.get(i) > 0) {
          if (receiverIdsString.length() > 0) {
            receiverIdsString.append(",");
          }
          receiverIdsString.append(receiverIds.get(i)).append("@user");
        }
      }
      return receiverIdsString.toString();
    } else {
      return receiverIdsString.toString();
    }
  }
}

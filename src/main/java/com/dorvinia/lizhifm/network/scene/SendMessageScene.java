/*
 * Sends a social message of a numeric type (1, 148 or 352 are handled) through a `NetworkScene192`
 * request and reconciles local state with the reply. `startScene` copies the constructor fields
 * into a `SendMsgRequest` and picks the receiver list. `onResponse` then branches on `type`. For
 * type 1 it marks a row in the message-list storage as sent or failed. For type 352 it swaps a
 * locally assigned comment id inside a cached moment for the server's message id. Each path
 * signals `sceneEnd` exactly once.
 */
package com.dorvinia.lizhifm.network.scene;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMomentsCacheService;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleDBService;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SendMsgRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene192;
import com.dorvinia.lizhifm.network.response.SendMsgResponse;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SendMessageScene extends NetScene implements ResponseHandle {
    private boolean sent = false;
    /**
     * Moment cache, looked up by `momentId` for type 352 replies.
     */
    IMomentsCacheService momentsCache = ModuleServiceUtil.HostService.momentsCacheService;
    /**
     * Social database, used for type 1 to record the send state of the message row `rowId`.
     */
    ISocialModuleDBService socialDb = ModuleServiceUtil.SocialService.dbService;

    private int type;
    private List<Long> targetIds;
    private long mailbox;
    private long commentId;
    private long feedId;
    private long snsId;
    private String rawData;
    private long senderId;
    private long receiverId;
    private long groupId;
    private long extraId;
    /**
     * Local id of the pending item: a message-list row for type 1, or the temporary comment id in
     * the moment's JSON for type 352.
     */
    private long rowId;
    private long momentId;

    /**
     * Stores the fields for `startScene`; no request is built here, only the `NetworkScene192`
     * holder is installed.
     */
    public SendMessageScene(int type, long mailbox, long commentId, long feedId, long snsId, String rawData,
                            long rowId, long momentId, List<Long> targetIds) {
        LogUtils.error("ITSendMessageScene type=%s,mailbox=%s,commentId=%s,feedId=%s,snsId=%s,rawData=%s,rowId=%s", type,
                mailbox, commentId, feedId, snsId, rawData, rowId);
        this.type = type;
        this.mailbox = mailbox;
        this.commentId = commentId;
        this.feedId = feedId;
        this.snsId = snsId;
        this.rawData = rawData;

        this.rowId = rowId;
        this.momentId = momentId;
        this.targetIds = targetIds;
        //set scene proxy
        setReqResp(new NetworkScene192());
    }

    /**
     * Zeroes every id other than the targets. With `mailbox` at 0, only `targetIds` can supply
     * receivers.
     */
    public SendMessageScene(int type, List<Long> targetIds, String rawData) {
        this(type, 0, 0, 0, 0, rawData, 0, 0, targetIds);
    }


    /**
     * Builds a type 148 message with no target list. `receiverId` is set after construction and
     * later goes out in the request's `specialId` field.
     */
    public static SendMessageScene createWithId(long receiverId, String rawData) {
        SendMessageScene scene = new SendMessageScene(148, null, rawData);
        scene.receiverId = receiverId;
        return scene;
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp ITReqResp) {
        LogUtils.error("ITSendMessageScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // Error types 0 and 4 are both treated as a delivered reply. Any other error type, or a
        // missing reply, marks the row failed with state 2.
        if (type == 1) {
            if ((errType == 0
                    || errType == 4) && ITReqResp != null) {
                /** 处理网络数据 */
                LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgResponse) ITReqResp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    // Rcodes 0, 3 and 6 all record the row as sent with the server's time and
                    // message id. Any other rcode records state 2 with zero time and id. A reply
                    // without an rcode leaves the row untouched.
                    if (response.getRcode() == 0) {
                        socialDb.getMessageListStorage().updateMsgSendState(true, response.getTime(), response.getMsgId(),
                                rowId, 0);
                    } else if (response.getRcode() == 3) {
                        socialDb.getMessageListStorage().updateMsgSendState(true, response.getTime(), response.getMsgId(),
                                rowId, 0);
                    } else if (response.getRcode() == 6) {
                        socialDb.getMessageListStorage().updateMsgSendState(true, response.getTime(), response.getMsgId(),
                                rowId, 0);
                    } else {
                        socialDb.getMessageListStorage().updateMsgSendState(false, 0, 0, rowId, 2);
                    }
                }
            } else {
                socialDb.getMessageListStorage().updateMsgSendState(false, 0, 0, rowId, 2);
            }

        } else if (type == 148) {
            if (ITReqResp != null) {
                /** 处理网络数据 */
                LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgResponse) ITReqResp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {
                    }
                }
            }

        } else if (type == 352) {
            if ((errType == 0
                    || errType == 4) && ITReqResp != null) {
                LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgResponse) ITReqResp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {
                        Moment moment = momentsCache.getMoment(momentId);
                        if (moment == null) {
                            // When the moment is not cached, the end callback is sent before
                            // returning.
                            sceneEnd.end(errType, errCode, errMsg, this);
                            // The early return skips the final `end` call below, so `end` still
                            // fires only once on this path.
                            return;
                        }
                        try {
                            JSONArray commentsArray = new JSONArray(moment.comments);
                            if (commentsArray != null && commentsArray.length() > 0) {
                                JSONObject jsonObject = null;
                                // Searches from the end of the array and stops at the first match.
                                // For example, with ids [5, 9, 9] and `rowId` 9, index 2 is
                                // rewritten, not index 1.
                                for (int i = commentsArray.length() - 1; i >= 0; i--) {
                                    JSONObject tempJsonObject = commentsArray.getJSONObject(i);
                                    if (tempJsonObject.getLong("id") == rowId) {
                                        jsonObject = tempJsonObject;
                                        break;
                                    }
                                }
                                if (jsonObject != null) {
                                    jsonObject.put("id", response.getMsgId());
                                    moment.comments = commentsArray.toString();
                                    momentsCache.addMomentAndNotify(moment);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.error(e);
                        }
                    }
                }
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    /**
     * Each `buildRequest()` call is cast and assigned separately. The fields must therefore
     * accumulate on one request object for the values to be sent together.
     */
    @Override
    public int startScene() {
        ((SendMsgRequest) sceneReqResp.buildRequest()).msgType = type;
        ((SendMsgRequest) sceneReqResp.buildRequest()).rawData = rawData;
        ((SendMsgRequest) sceneReqResp.buildRequest()).commentId = commentId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).feedId = feedId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).snsId = snsId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).momentId = momentId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).programId = senderId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).radioId = groupId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).specialId = receiverId;
        ((SendMsgRequest) sceneReqResp.buildRequest()).liveId = extraId;
        // A non-null `targetIds`, even an empty list, takes precedence. Otherwise a positive
        // `mailbox` becomes a one-element list. If neither holds, `receiverIds` is not assigned
        // here.
        if (targetIds != null) {
            ((SendMsgRequest) sceneReqResp.buildRequest()).receiverIds = targetIds;
        } else if (mailbox > 0) {
            List<Long> ids = new ArrayList<>();
            ids.add(mailbox);
            ((SendMsgRequest) sceneReqResp.buildRequest()).receiverIds = ids;
        }
        return sendRequest(sceneReqResp, this);
    }
}

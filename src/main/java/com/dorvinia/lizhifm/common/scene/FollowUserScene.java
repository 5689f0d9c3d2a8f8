/*
 * Follows or unfollows one user and keeps local relation data in step with the result. startScene
 * copies operation, target user id, content and flag into the built request. When errCode is 0 and
 * the session uid is positive, onResponse posts a notification, rewrites the stored relation
 * record, moves the target's cached fan count by one and posts an IdFlagHolder event. Operation 1
 * is handled as a follow and any other value as an unfollow. A separate rcode 0 check on the
 * response body starts the live module's follow-guide timer, and the scene listener is told last.
 */
package com.dorvinia.lizhifm.common.scene;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.holders.IdFlagHolder;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusExPropertyStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlusExProperty;
import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.network.reqresp.FollowUserReqResp;
import com.dorvinia.lizhifm.common.network.request.FollowUserRequest;
import com.dorvinia.lizhifm.common.network.response.FollowUserResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FollowUserScene extends NetScene implements ResponseHandle {
    public FollowUserReqResp request;
    public int flag;
    public long userId;
    public int operation;
    public String content;

    /**
     * Short form: content starts empty and flag is 0.
     */
    public FollowUserScene(int operation, long userId) {
        this.request = new FollowUserReqResp();
        this.content = "";
        this.operation = operation;
        this.userId = userId;
        this.flag = 0;
    }

    public FollowUserScene(int operation, long userId, int flag, String content) {
        this.request = new FollowUserReqResp();
        this.content = "";
        this.operation = operation;
        this.userId = userId;
        this.flag = flag;
        this.content = content;
    }

    /**
     * Builds a one-field JSON string, for example {"liveId":123} for liveId 123; on JSONException
     * it returns the initial value of jsonStr instead of throwing.
     */
    public static String buildLiveIdJson(long liveId) {
        String jsonStr = "";

        try {
            JSONObject jsonObj = new JSONObject().put("liveId", liveId);
            // The object was just created, so the instance check holds and the instrumented
            // toString helper is the branch taken.
            jsonStr = jsonObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObj) : jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    @Override
    public int startScene() {
        FollowUserRequest req = (FollowUserRequest) this.request.buildRequest();
        req.operation = this.operation;
        req.userId = this.userId;
        req.content = this.content;
        req.flag = this.flag;
        return this.sendRequest(this.request, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.error("ITFollowUserScene end errCode=%s,errType=%s", new Object[]{Integer.valueOf(errCode), Integer.valueOf(errType)});
        // Local updates depend on errCode alone; errType is only logged.
        if(errCode == 0) {
            long userId = SessionManager.getSessionDBHelper().getSessionUid();
            LogUtils.error("ITFollowUserScene end sessionId=%s,userId=%s", new Object[]{Long.valueOf(userId), Long.valueOf(this.userId)});
            // The relation record is keyed by the session uid and this.userId, so nothing local is
            // touched unless that uid is positive.
            if(userId > 0L) {
                // This can be null when no property is cached for the target; the fan-count steps
                // are then skipped and nothing is saved.
                UserPlusExProperty ex = UserPlusExPropertyStorage.getInstance().getProperty(this.userId);
                if(this.operation == 1) {
                    NotificationCenter.getInstance().postNotificationWithData("follow_user", Long.valueOf(this.userId));
                    // Both branches make the same mergeFlag call except for the third argument: 1
                    // for a follow, 0 for an unfollow.
                    UsersRelation record = UsersRelation.mergeFlag(userId, this.userId, 1L, 1L);
                    UsersRelationStorage.getInstance().saveRelation(record);
                    if(ex != null) {
                        ++ex.fansCount;
                    }
                } else {
                    NotificationCenter.getInstance().postNotificationWithData("cancel_follow_user", Long.valueOf(this.userId));
                    UsersRelation record1 = UsersRelation.mergeFlag(userId, this.userId, 0L, 1L);
                    UsersRelationStorage.getInstance().saveRelation(record1);
                    if(ex != null) {
                        --ex.fansCount;
                    }
                }

                LogUtils.error("VoiceInfo hasSub operation == OPERATION_FOLLOW " + (this.operation == 1));
                // Posted for both operations; the boolean says whether this was a follow.
                EventBus.getDefault().post(new IdFlagHolder(this.userId, this.operation == 1));
                if(ex != null) {
                    UserPlusExPropertyStorage.getInstance().saveProperty(ex);
                }
            }
        }

        // This check is separate from errCode: the timer starts only when the packet is non-null
        // and its body has rcode 0.
        if(resp != null) {
            FollowUserResponse resp1 = (FollowUserResponse) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseFollowUser packet = resp1.response;
            if(packet != null && packet.hasRcode() && packet.getRcode() == 0) {
                ModuleServiceUtil.LiveService.liveModuleService.liveFollowGuideStartTimer();
            }
        }

        // Every path reaches this, so the listener hears the outcome after local state has been
        // updated.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        return this.request.getOP();
    }
}

/*
 * Asks the server for information about a target user as seen by a given user, and caches the user
 * it returns. The constructor keeps the ids and three int options, and startScene copies them into
 * a NetworkScene99 request. On transport success and a zero rcode, onResponse adds the returned
 * user to the account's user manager before ending the scene.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene99;
import com.dorvinia.lizhifm.network.request.UserTargetInfoRequest;
import com.dorvinia.lizhifm.network.response.UserTargetInfoResponse;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserTargetInfoScene extends NetScene implements ResponseHandle {
    public long userId;
    public long targetUserId;
    public int targetType;
    /**
     * Sent as the request's scope.
     */
    public int source;
    /**
     * Sent as the request's sourceType.
     */
    public int scene;
    public NetworkScene99 request = new NetworkScene99();

    public UserTargetInfoScene(long uid, long targetId, int type, int scope, int sceneId) {
        userId = uid;
        targetUserId = targetId;
        targetType = type;
        source = scope;
        scene = sceneId;
    }

    @Override
    public int startScene() {
        UserTargetInfoRequest userTargetInfoRequest = (UserTargetInfoRequest) request.buildRequest();
        userTargetInfoRequest.userId = userId;
        userTargetInfoRequest.targetId = targetUserId;
        userTargetInfoRequest.type = targetType;
        userTargetInfoRequest.scope = source;
        userTargetInfoRequest.sourceType = scene;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }


    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {

        LogUtils.info("ITUserTargetInfoScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, reqResp);
        if (errType == 0
                && reqResp != null) {
            // The reply comes from request.buildResponse(); reqResp is only checked for null.
            UserTargetInfoResponse sceneWrapper = (UserTargetInfoResponse) request.buildResponse();
            LZUserPtlbuf.ResponseUserTargetInfo responseUserTargetInfo = sceneWrapper.response;
            if (responseUserTargetInfo != null && responseUserTargetInfo.hasRcode()) {

                if (responseUserTargetInfo.getRcode() == 0) {
                    // A successful reply without a user changes nothing in the cache.
                    if (responseUserTargetInfo.hasUser()) {
                        // Wrapped in a one-element list, since addUsers is given a collection.
                        LizhiCore.getAccountStorage().getUserManager().addUsers(java.util.Collections.singletonList(responseUserTargetInfo.getUser()));
                    }
                }
            }
        }
        // Runs on every path, passing errors through unchanged.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}

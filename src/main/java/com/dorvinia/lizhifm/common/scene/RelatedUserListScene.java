/*
 * Fetches a list of users related to a given user and caches the reply locally. The constructor
 * only records the query parameters, and startScene copies them into the request body and sends
 * it. On a readable reply with result code zero, onResponse writes the returned relations and user
 * records to local storage inside one database transaction. It then signals the scene end.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserManager;
import com.dorvinia.lizhifm.common.network.body.RelatedUserListRequestBody;
import com.dorvinia.lizhifm.common.network.request.RelatedUserListRequest;
import com.dorvinia.lizhifm.common.network.response.RelatedUserListResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

public class RelatedUserListScene extends NetScene
        implements ResponseHandle {

    public static int FLAG_NEW = 1;
    public static int FLAG_OLD = 2;
    public static int DEFAULT_TYPE = 1;
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FANS = 2;
    public RelatedUserListRequest request = new RelatedUserListRequest();
    public int count;
    public String performanceId;
    public int type;
    public long rFlag;
    public long userId;

    /**
     * viewUserId is stored as userId, the user whose relations are requested; rFlag is passed
     * through to the request unchanged.
     */
    public RelatedUserListScene(long viewUserId, int type, int count, String performanceId, long rFlag) {
        this.count = count;
        this.performanceId = performanceId;
        this.type = type;
        this.rFlag = rFlag;
        this.userId = viewUserId;
        LogUtils.debug("count=%s,performanceId=%s,rFlag=%s,userId=%s", count, performanceId, rFlag, userId);
    }

    @Override
    public int startScene() {
        // The constructor never touches the request, so every query field has to be copied into
        // the built body here before sendRequest.
        RelatedUserListRequestBody body = (RelatedUserListRequestBody) request.buildRequest();
        body.count = count;
        body.performanceId = performanceId;
        body.type = type;
        body.rFlag = rFlag;
        body.userId = userId;
        return sendRequest(request, this);
    }


    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int respSeq, int type, int code, String msg, ITReqResp ITResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", respSeq, type, code, msg, ITResp);
        // Error types 0 and 4 are both treated as carrying a readable reply. Any other type, or a
        // null reply, skips caching but still ends the scene below.
        if ((type == 0 || type == 4) && ITResp != null) {
            // The reply is read from the scene's own request object, not from the ITResp argument.
            RelatedUserListResponse resp = (RelatedUserListResponse) request.getResponse();
            LZCommonBusinessPtlbuf.ResponseRelatedUserList responseRelatedUserList = resp.pbResponse;
            if (responseRelatedUserList != null && responseRelatedUserList.hasRcode() && responseRelatedUserList.getRcode() == 0) {
                //事务缓存起来
                int transKey = DatabaseWrapper.getInstance().beginTransaction();
                // Empty lists are skipped, so a reply with zero relations and zero users opens and
                // commits an empty transaction.
                if (responseRelatedUserList.getRelationCount() > 0) {
                    UsersRelationStorage.getInstance().addRelations(responseRelatedUserList.getRelationList());
                }
                if (responseRelatedUserList.getUsersCount() > 0) {
                    UserManager.getInstance().addUsers(responseRelatedUserList.getUsersList());
                }
                // Marking the transaction successful before endTransaction lets the relation
                // writes and the user writes commit together.
                DatabaseWrapper.getInstance().setTransactionSuccessful(transKey);
                DatabaseWrapper.getInstance().endTransaction(transKey);
            }
        }
        sceneEnd.end(type, code, msg, this);
    }

}

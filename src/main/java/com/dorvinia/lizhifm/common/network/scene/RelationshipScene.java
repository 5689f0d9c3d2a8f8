/*
 * Sends one request naming a user, a relation type and a list of target user ids, then handles the
 * reply in onResponse. The constructor builds an anonymous BaseSceneReqResp whose request body and
 * parser are fixed for the scene's life, and registers it with setReqResp. When the reply is
 * accepted, its relations go into UsersRelationStorage and the same target ids are posted on the
 * default EventBus as a LongListHolder. sceneEnd is told of the outcome in every case.
 */
package com.dorvinia.lizhifm.common.network.scene;

import com.dorvinia.lizhifm.common.base.holders.LongListHolder;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;

import org.greenrobot.eventbus.EventBus;

/**
 * The relations of a user to other users (op 4623: this schema's own number; the code names
 * none). A successful reply's relations are stored, and the ids asked for are posted as a
 * LongListHolder so the views showing them update.
 */
public class RelationshipScene extends NetScene implements ResponseHandle {

    /**
     * These three values are read only when the payload is serialized and, for targetIds, again in
     * onResponse.
     */
    private final long userId;
    private final int type;
    private final long[] targetIds;
    public final BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseUserRelations> reqResp;
    /**
     * A single parser per scene; onResponse reads its response field, which stays null if parsing
     * never succeeded.
     */
    private final ProtoScene<LZCommonBusinessPtlbuf.ResponseUserRelations> parser = new ProtoScene<LZCommonBusinessPtlbuf.ResponseUserRelations>() {
        @Override
        public int parse(byte[] data) {
            // Null bytes give -1 without touching response.
            if (data == null) {
                return -1;
            }
            try {
                response = LZCommonBusinessPtlbuf.ResponseUserRelations.parseFrom(data);
                return response.getRcode();
            } catch (InvalidProtocolBufferException e) {
                LogUtils.error(e);
            }
            return -1;
        }
    };

    /**
     * targetIds is kept as the given array, not copied, and iterated at send time and again at
     * reply time.
     */
    public RelationshipScene(long userId, int type, long[] targetIds) {
        this.userId = userId;
        this.type = type;
        this.targetIds = targetIds;
        // newRequest and newResponse below always return the same request and parser objects, so
        // the payload and the parsed reply belong to this scene.
        reqResp = new BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseUserRelations>() {
            private final BaseRequest request = new BaseRequest() {
                @Override
                public byte[] getPayload() {
                    LZCommonBusinessPtlbuf.RequestUserRelations.Builder builder = LZCommonBusinessPtlbuf.RequestUserRelations.newBuilder()
                            .setHead(buildHead()).setUserId(RelationshipScene.this.userId).setType(RelationshipScene.this.type);
                    // Each id is added in array order; an empty array sends the request with no
                    // target ids.
                    for (long id : RelationshipScene.this.targetIds) {
                        builder.addTargetIds(id);
                    }
                    return builder.build().toByteArray();
                }
            };

            @Override
            protected BaseRequest newRequest() {
                return request;
            }

            @Override
            protected ProtoScene<LZCommonBusinessPtlbuf.ResponseUserRelations> newResponse() {
                return parser;
            }

            @Override
            public int getOP() {
                return 4623;
            }

            @Override
            public String getUri() {
                return null;
            }
        };
        // Registers the pair with the NetScene base before any send.
        setReqResp(reqResp);
    }

    @Override
    public int startScene() {
        // Uses this scene as the ResponseHandle, so onResponse receives the result.
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        // The scene type equals the op, 4623.
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        // Reads the reply from the scene's own parser rather than from the ITReqResp argument.
        LZCommonBusinessPtlbuf.ResponseUserRelations response = parser.response;
        // Accepts errType 0 or 4; the rcode must also be 0 and a reply must have parsed.
        if ((errType == 0 || errType == 4) && response != null && response.getRcode() == 0) {
            UsersRelationStorage.getInstance().addRelations(response.getRelationsList());
            LongListHolder holder = new LongListHolder();
            // With targetIds {7, 9} the holder carries ids [7, 9], the ids asked for rather than
            // those in the reply.
            for (long id : targetIds) {
                holder.ids.add(id);
            }
            EventBus.getDefault().post(holder);
        }
        // Runs whether or not the reply was accepted, passing the network error values through
        // unchanged.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}

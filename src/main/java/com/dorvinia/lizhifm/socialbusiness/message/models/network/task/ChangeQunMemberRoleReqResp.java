/*
 * Pairs a ChangeQunMemberRoleRequest with its response for the scene base class. Both are made
 * once in the constructor, and the factory methods hand back those same objects, so one instance
 * serves one exchange.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class ChangeQunMemberRoleReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.ChangeQunMemberRoleRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.ChangeQunMemberRoleResponse response;

    public ChangeQunMemberRoleReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.ChangeQunMemberRoleRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.ChangeQunMemberRoleResponse();
    }

    /**
     * Fixed operation code; every pair in this package returns a different one.
     */
    @Override
    public int getOP() {
        return 1538;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the constructor's instance on every call rather than a new one, so repeated calls
     * share the same request fields.
     */
    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}

/*
 * Pairs OpenLivePermissionRequest with OpenLivePermissionNetSceneResponse for op 4630, the op that
 * OpenLivePermissionModel listens on. Both objects are created once in the constructor, so
 * newRequest and newResponse hand back the same instances on every call. getPermissionResponse
 * reads the protobuf field directly from that one response object.
 */
package com.dorvinia.lizhifm.mine.minorauth.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sences.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.PayloadParser;
import com.dorvinia.lizhifm.mine.minorauth.network.protocol.OpenLivePermissionNetSceneResponse;
import com.dorvinia.lizhifm.mine.minorauth.request.OpenLivePermissionRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class OpenLivePermissionResponse extends BaseSceneReqResp implements IBaseLiveResponse {

    private OpenLivePermissionRequest request;
    private OpenLivePermissionNetSceneResponse response;

    public OpenLivePermissionResponse() {
        request = new OpenLivePermissionRequest();
        response = new OpenLivePermissionNetSceneResponse();
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene newResponse() {
        return response;
    }

    @Override
    public ProtoScene buildResponse() {
        // Routed through getResponseBean, so the result is the typed
        // OpenLivePermissionNetSceneResponse.
        return getResponseBean();
    }

    @Override
    public PayloadParser getResponse() {
        return getResponseBean();
    }

    @Override
    public int getOP() {
        return 4630;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    @Nullable
    public Object getResponseData() {
        return getPermissionResponse();
    }


    /**
     * The cast requires the base buildResponse to yield an OpenLivePermissionNetSceneResponse;
     * super is called here because calling this class's buildResponse would recurse.
     */
    public OpenLivePermissionNetSceneResponse getResponseBean() {
        return ((OpenLivePermissionNetSceneResponse) super.buildResponse());
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseOpenLivePermission getPermissionResponse() {
        return response.pbResponse;
    }

}

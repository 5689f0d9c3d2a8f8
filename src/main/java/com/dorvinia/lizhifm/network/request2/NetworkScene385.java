/*
 * Connects AdCmdReportRequest and AdCmdReportResponse to getOP value 385, with reqRespFlag 1 and a
 * null URI.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.AdCmdReportRequest;
import com.dorvinia.lizhifm.network.response.AdCmdReportResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene385 extends BaseSceneReqResp {
    private AdCmdReportRequest request = new AdCmdReportRequest();
    /**
     * The one response object this scene owns; newResponse returns it on every call, so it is
     * never replaced between calls.
     */
    private AdCmdReportResponse response = new AdCmdReportResponse();

    @Override
    public int getOP() {
        return 385;
    }

    @Override
    public String getUri() {
        return null;
    }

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

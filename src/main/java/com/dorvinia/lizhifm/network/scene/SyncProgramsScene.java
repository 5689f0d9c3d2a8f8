/*
 * Sends a list of program ids to the server in a NetworkScene47 request and reports the outcome.
 * The constructor stores the list, startScene places it in the built request, and onResponse
 * checks the reply for a zero rcode before ending the scene through sceneEnd.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene47;
import com.dorvinia.lizhifm.network.request.SyncProgramsRequest;
import com.dorvinia.lizhifm.network.response.SyncProgramsResponse;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SyncProgramsScene extends NetScene implements ResponseHandle {
    public NetworkScene47 request = new NetworkScene47();
    /**
     * Must be non-null, because the constructor calls toString on it for logging.
     */
    private List<Long> programIds;

    public SyncProgramsScene(List<Long> programIds) {
        this.programIds = programIds;
        LogUtils.debug("ITSyncProgramsScene programIds=%s", programIds.toString());
    }

    @Override
    public int startScene() {
        SyncProgramsRequest syncUserFaovriteRequest = (SyncProgramsRequest) request.buildRequest();
        syncUserFaovriteRequest.programIds = programIds;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITSyncProgramsScene onResponse errType=%s,errCode=%s,packet=%s", errType, errCode, reqResp);
        if (errType == 0
                && reqResp != null) {
            // The reply is read through request.buildResponse(); reqResp only has to be non-null
            // to get here.
            SyncProgramsResponse sceneWrapper = (SyncProgramsResponse) request.buildResponse();
            LZRadioOptionsPtlbuf.ResponseSyncPrograms responseSyncUserFaovrite = sceneWrapper.response;
            if (responseSyncUserFaovrite != null && responseSyncUserFaovrite.hasRcode()) {
                if (responseSyncUserFaovrite.getRcode() == 0) {
                    // Runs only when both the transport and the server code report success and the
                    // reply has at least one property.
                    if (responseSyncUserFaovrite.getPropertiesCount() > 0) {

                    }
                }
            }
        }
        // Called whether or not the request succeeded, passing the network error values through
        // unchanged.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

}

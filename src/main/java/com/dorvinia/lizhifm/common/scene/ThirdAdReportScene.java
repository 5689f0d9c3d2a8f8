/*
 * Sends one report request for a third-party ad, carrying its id, a type, a count and the ad's
 * request data, and forwards the outcome to the scene-end callback. The constructor records the
 * values, startScene copies them into the request body and sends it, and onResponse ends the scene
 * whatever the reply holds.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.network.body.ThirdAdReportRequestBody;
import com.dorvinia.lizhifm.common.network.request.ThirdAdReportRequest;
import com.dorvinia.lizhifm.common.network.response.ThirdAdReportResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ThirdAdReportScene extends NetScene
        implements ResponseHandle {

    public ThirdAdReportScene(long id, int type, int count, String requestData) {
        this.adId = id;
        this.type = type;

        // count keeps its default of 1 unless a positive value is given. For example, 0 or -2
        // leave it at 1, while 3 sets it to 3.
        if (count > 0) {
            this.count = count;
        }
        this.requestData = requestData;

        // This logs the constructor argument, so a count of 0 is printed as 0 even though the
        // field stays 1.
        LogUtils.debug("LZThirdAd ITRequestReportThirdAdDataScene adid=%s,type=%s,count=%s,requestData=%s",
                adId,
                type,
                count,
                requestData
        );
    }

    public long adId;
    public int type;
    public int count = 1;
    public String requestData;
    public ThirdAdReportRequest request = new ThirdAdReportRequest();


    @Override
    public int startScene() {
        ThirdAdReportRequestBody body = (ThirdAdReportRequestBody) request.buildRequest();
        body.adId = adId;
        body.type = type;
        body.count = count;
        body.requestData = requestData;
        return sendRequest(request, this);
    }


    @Override
    public int getType() {
        return request.getOP();
    }


    @Override
    public void onResponse(int respSeq, int errType, int errCode, String errMsg, ITReqResp ITResp) {
        LogUtils.debug("errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (errType == 0 && ITResp != null) {
            ThirdAdReportResponse resp = (ThirdAdReportResponse) ITResp.getResponse();
            LZAdPtlbuf.ResponseReportThirdAdData tnResponse = resp.pbResponse;
            if (tnResponse != null && tnResponse.getRcode() == 0) {

            }
        }
        // The scene end is signalled after both branches, with the raw error type, code and
        // message.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}

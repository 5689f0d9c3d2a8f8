package com.dorvinia.lizhifm.network.scene;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.cdn.CdnDnsInfo;
import com.dorvinia.lizhifm.network.scene.request.ResultParseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 结果解析场景 (op 0x300): sends a CDN lookup result whose format the app does not read itself to
 * the server. The reply carries only rcode; rcode 0 means the server accepted the result, and the
 * entry is then handed to the listener as it stands; any other end is told to it as a failure.
 */
public class ITRequestResultParseScene extends NetScene<LZCommonPartPtlbuf.ResponseResultParse> implements ResponseHandle {

    public interface ResultParseListener {
        void onParse(CdnDnsInfo info);

        /**
         * The entry's lookup failed, or the server did not accept its result.
         */
        void onFail(CdnDnsInfo info);
    }

    private CdnDnsInfo info;
    private ByteString payload;
    private ResultParseListener listener;

    public ITRequestResultParseScene(CdnDnsInfo info, ByteString payload, ResultParseListener listener) {
        setReqResp(new com.dorvinia.lizhifm.network.scene.reqresp.ResultParseScene());
        this.info = info;
        this.payload = payload;
        this.listener = listener;
    }

    @Override
    public int startScene() {
        ResultParseRequest request = (ResultParseRequest) getReqResp().buildRequest();
        // The key names the result format, the same resultType the entry was stored under.
        request.key = info == null ? null : String.valueOf(info.resultType);
        request.payload = payload;
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getType() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.info("ITRequestResultParseScene onResponse: errType = %s, errCode = %s, errMsg = %s", errType, errCode, errMsg);
        boolean parsed = false;
        if (errType == 0 && itReqResp != null) {
            LZCommonPartPtlbuf.ResponseResultParse response = getReqResp().buildResponse().response;
            if (response != null && response.hasRcode() && response.getRcode() == 0 && listener != null) {
                listener.onParse(info);
                parsed = true;
            }
        }
        if (!parsed && listener != null) {
            listener.onFail(info);
        }
        if (sceneEnd != null) {
            sceneEnd.end(errType, errCode, errMsg, this);
        }
    }
}

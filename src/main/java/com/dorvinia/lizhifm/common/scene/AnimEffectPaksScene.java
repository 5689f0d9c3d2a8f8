/*
 * Requests the animation-effect pack list for one pack key and applies the answer to the local
 * effect store. startScene copies the key into the built request and sends it with this object as
 * the handler. onResponse needs errType 0 or 4, a packet and rcode 0; it then applies the
 * increment and decrement lists and stores any performance id. Whatever the outcome, it next
 * resets the live module's scene, asks it to download the store's current effect list, and ends
 * the scene.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.base.models.storage.EffectStatusStore;
import com.dorvinia.lizhifm.common.base.models.storage.PerformanceIdStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.network.reqresp.AnimEffectPaksReqResp;
import com.dorvinia.lizhifm.common.network.request.AnimEffectPaksRequest;
import com.dorvinia.lizhifm.common.network.response.AnimEffectPaksResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AnimEffectPaksScene extends NetScene implements ResponseHandle {

    private String paksKey;

    public AnimEffectPaksScene(String paksKey) {
        this.paksKey = paksKey;
    }

    public AnimEffectPaksReqResp request = new AnimEffectPaksReqResp();

    @Override
    public int startScene() {
        ((AnimEffectPaksRequest) this.request.buildRequest()).paksKey = paksKey;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.info("ITAnimEffectPaksScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                errType, errCode, errMsg, packet);
        if ((errType == 0 || errType == 4)
                && packet != null) {
            // The parsed response is read from the request holder, not from packet; the packet
            // only decides whether this branch runs.
            AnimEffectPaksResponse resp = (AnimEffectPaksResponse) request.getResponsePacket();
            LZCommonPartPtlbuf.ResponseAnimEffectPaks responsePacks = resp.response;
            if (responsePacks != null) {
                if (responsePacks.hasRcode()) {
                    switch (responsePacks.getRcode()) {
                        case 0:
                            EffectStatusStore.getInstance().updateEffects(responsePacks.getIncsList(), responsePacks.getDecsList());
                            // The performance id is saved only when the response carries one; the
                            // other arguments are fixed for this scene.
                            if (responsePacks.hasPerformanceId()) {
                                PerformanceIdStorage.getInstance().savePerformanceId(0L, 3L, responsePacks.getPerformanceId(), 0, 0);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // There is no early return above, so this runs after failures too: the live module drops
        // this scene and downloads from whatever effect list the store holds now, updated or not.
        ModuleServiceUtil.LiveService.module.resetITAnimEffectPaksScene();
        ModuleServiceUtil.LiveService.module.downloadAnimEffectList(EffectStatusStore.getInstance().getEffectList());

        sceneEnd.end(errType, errCode, errMsg, this);
    }
}

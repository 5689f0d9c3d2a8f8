/*
 * Supplies the request/response object for a base scene: buildResponse hands back whatever
 * createRequest builds.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sences.BaseReqRespScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp.FunModeBaseReqResp;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;

public class FunModeBaseScene extends BaseReqRespScene {

    @Override
    protected BaseSceneReqResp buildResponse() {
        return createRequest();
    }

    /**
     * A subclass can override this to supply its own FunModeBaseReqResp subtype.
     */
    protected FunModeBaseReqResp createRequest() {
        return new FunModeBaseReqResp();
    }

}

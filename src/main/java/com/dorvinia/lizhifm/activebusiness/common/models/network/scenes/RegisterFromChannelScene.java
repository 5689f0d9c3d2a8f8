/*
 * Asks the server which channel the user registered from, and when the answer is channel 1 with an
 * action attached, runs that action. The request carries no fields of its own. onResponse ends the
 * scene through sceneEnd, parses the action text as JSON into an Action and hands it to the
 * ActionEngine singleton with the application context. A server prompt, if present, is shown as a
 * toast in every case where an rcode came back.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.RegisterFromChannelRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.RegisterFromChannelResponse;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;

/**
 * 查询注册来源渠道，渠道为1且带有action时执行该action
 */
@NBSInstrumented
public class RegisterFromChannelScene extends NetScene<LZActiveBusinessPtlbuf.ResponseRegisterFromChannel> implements ResponseHandle {

    public RegisterFromChannelScene() {
        // Attaches the request/response object that startScene and getType rely on.
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.RegisterFromChannelScene());
    }

    @Override
    public int startScene() {
        // Nothing from this scene is put into the request; building it and sending it are the
        // whole call.
        RegisterFromChannelRequest request = (RegisterFromChannelRequest)sceneReqResp.buildRequest();
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestRegisterFromChannelScene errType=%s,errCode=%s",errType,errCode);
        // Listeners learn of the end before any action runs or toast appears.
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType == 0) {
            if (resp != null) {
                LZActiveBusinessPtlbuf.ResponseRegisterFromChannel response = ((RegisterFromChannelResponse) resp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    // All three must hold: rcode 0, a channel field present, and a channel of 1;
                    // for example, rcode 0 with channel 2 runs no action but still reaches the
                    // prompt check.
                    if (response.getRcode() == 0 && response.hasChannel() && response.getChannel() == 1) {
                        if (response.hasAction()) {
                            String action = response.getAction();
                            try {
                                // The action string is parsed into a JSON object and then into an
                                // Action; parseJson gets null as its second argument.
                                Action act = Action.parseJson(NBSJSONObjectInstrumentation.init(action), null);
                                // A parse that yields null skips the action without error.
                                if (act != null) {
                                // Runs with the application context and an empty string as the
                                // third argument.
                                ActionEngine.getInstance().action(act, AppContext.getContext(), "");
                                } 
                            } catch (JSONException e) {
                                // Malformed action JSON is only logged; the prompt below is still
                                // shown.
                                LogUtils.error(e);
                            }
                        }
                    }

                    // Outside the channel check, so the prompt shows for any rcode value.
                    if (response.getPrompt() != null) {
                        ToastUtils.showPrompt(response.getPrompt());
                    }
                }
            }
        }
    }

}

/*
 * Sends a phone-binding request and, when the server answers with rcode 0, records the number in
 * the local session. Either constructor stores its arguments in public fields and installs a
 * reqResp. startScene copies those fields into a BindPhoneNumberRequest built from the public
 * request field and sends it, and getType reads that same field. onResponse notifies sceneEnd,
 * then writes the number and related values into the session if one exists.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.BindPhoneNumberRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.BindPhoneNumberResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import javax.annotation.Nullable;

public class BindPhoneNumberScene extends NetScene<LZUserPtlbuf.ResponseBindPhoneNumber> implements ResponseHandle {
    public String smsCode;
    public String token;
    public int verifyDevice;
    public String phoneNumber;
    /**
     * This is a separate instance from the one the constructors pass to setReqResp; startScene and
     * getType use only this one.
     */
    public com.dorvinia.lizhifm.activebusiness.common.models.network.scene.BindPhoneNumberScene request = new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.BindPhoneNumberScene();
    public String oldPhoneNumber;
    public String deviceToken;

    /**
     * In this shorter form, verifyDevice is set to 0 and oldPhoneNumber and deviceToken stay null.
     */
    public BindPhoneNumberScene(String phoneNumber, String smscode, String token) {
        LogUtils.debug("ITRequestBindPhoneNumberScene phoneNumber=%s", phoneNumber);
        this.phoneNumber = phoneNumber;
        this.smsCode = smscode;
        this.token = token;
        this.verifyDevice = 0;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.BindPhoneNumberScene());
    }

    /**
     * oldPhoneNumber and deviceToken may be null and are forwarded exactly as given.
     */
    public BindPhoneNumberScene(String phoneNumber, String smscode, String token, @Nullable String oldPhoneNumber, int verifyDevice, @Nullable String deviceToken) {
        LogUtils.debug("ITRequestBindPhoneNumberScene phoneNumber=%s,oldPhoneNumber=%s,verifyDevice=%s", phoneNumber, oldPhoneNumber, verifyDevice);
        this.phoneNumber = phoneNumber;
        this.smsCode = smscode;
        this.token = token;
        this.oldPhoneNumber = oldPhoneNumber;
        this.verifyDevice = verifyDevice;
        this.deviceToken = deviceToken;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.BindPhoneNumberScene());
    }

    @Override
    public int startScene() {
        BindPhoneNumberRequest bindPhoneNumberRequest = (BindPhoneNumberRequest) this.request.buildRequest();
        // The fields map onto the request as written: smsCode goes to countryCode, token to
        // verifyCode, oldPhoneNumber to email, verifyDevice to bindType and deviceToken to
        // password.
        bindPhoneNumberRequest.phoneNumber = this.phoneNumber;
        bindPhoneNumberRequest.countryCode = this.smsCode;
        bindPhoneNumberRequest.verifyCode = this.token;
        bindPhoneNumberRequest.email = this.oldPhoneNumber;
        bindPhoneNumberRequest.bindType = this.verifyDevice;
        bindPhoneNumberRequest.password = this.deviceToken;
        return sendRequest(this.request, this);
    }

    @Override
    public int getType() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.debug("ITRequestBindPhoneNumberScene onResponse errType=%s,errCode=%s", errType, errCode);
        this.sceneEnd.end(errType, errCode, errMsg, this);
        // A transport error, a null req, an undecoded body or a nonzero rcode each leave the
        // session untouched.
        if (errType == 0 && req != null) {
            LZUserPtlbuf.ResponseBindPhoneNumber response = ((BindPhoneNumberResponse) req.getResponse()).response;
            if (response != null) {
                int rcode = response.getRcode();
                LogUtils.debug("ITRequestBindPhoneNumberScene onResponse RCODE=%s", rcode);
                if (rcode == 0) {
                    //绑定成功后更新会话中的手机号绑定信息
                    SessionDBHelper sessionHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
                    // Without a stored session the four writes below are skipped, and nothing is
                    // created here.
                    if (sessionHelper.hasSession()) {
                        LogUtils.debug("has session");
                        // Keys 22, 12, 2004 and 48 receive 19, the new number, true, and the new
                        // number again. The number written is this scene's phoneNumber, not a
                        // value read from the reply.
                        sessionHelper.setValue(22, Integer.valueOf(19));
                        sessionHelper.setValue(12, this.phoneNumber);
                        sessionHelper.setValue(2004, true);
                        sessionHelper.setValue(48, this.phoneNumber);
                        LogUtils.debug("ITRequestBindPhoneNumberScene end set ID_TREND_PHONE_HAS_BIND=true");
                    }
                }
            }
        }
    }
}

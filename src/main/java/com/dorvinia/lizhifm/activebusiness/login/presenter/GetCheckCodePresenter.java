/*
 * Runs the phone verification-code flow against the shared net core: it asks for a phone number's
 * state, sends SMS or voice codes, and checks an entered code. The constructor registers this
 * object for scene types 26 to 29, and end() sends each finished scene to a handler only when it
 * is the very scene object this presenter last created for that type. Handlers report to the view
 * and read the typed response from the scene. getSceneType throws here, so getSMSCheckCode and
 * getVoiceCheckCode throw unless a subclass overrides it. removeBinding undoes the registration
 * and drops the view.
 */
package com.dorvinia.lizhifm.activebusiness.login.presenter;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.CheckSmsCodeResult;
import com.dorvinia.lizhifm.network.response.SendSmsCodeResult;
import com.dorvinia.lizhifm.network.response.SendVoiceCodeResult;
import com.dorvinia.lizhifm.network.scene.CheckSMSCodeScene;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.network.scene.ITRequestSendSMSCodeScene;
import com.dorvinia.lizhifm.network.scene.SendVoiceVerifyCodeScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AccountUtil;

public class GetCheckCodePresenter implements IGetCheckCodeComponent.IPresenter, ITNetSceneEnd {
    /**
     * Set to null by removeBinding, which also stops end() from being called for this presenter.
     */
    protected  IGetCheckCodeComponent.IView view;
    /**
     * Last number given to any request method; createSendSmsScene and createSendVoiceScene read
     * it, so one of those requests has to run before them.
     */
    protected String phoneNumber;
    /**
     * Each new request replaces the stored scene, and end() compares by reference, so a reply for
     * a replaced scene is ignored.
     */
    protected ITRequestPhoneNumStateScene smsCodeScene;
    protected ITRequestPhoneNumStateScene voiceCodeScene;
    /**
     * Filled only by handleCheckSmsSuccess from a reply with rcode 0.
     */
    protected String token;
    protected CheckSMSCodeScene checkSmsScene;
    protected String checkCode;
    protected ITRequestSendSMSCodeScene sendSmsScene;
    protected SendVoiceVerifyCodeScene sendVoiceScene;

    /**
     * Listens for all four scene types; pair it with removeBinding so the net core stops holding
     * this presenter and its view.
     */
    public GetCheckCodePresenter(IGetCheckCodeComponent.IView view) {
        this.view = view;
        LizhiCore.getNetCore().addNetSceneEndListener(26, this);
        LizhiCore.getNetCore().addNetSceneEndListener(27, this);
        LizhiCore.getNetCore().addNetSceneEndListener(28, this);
        LizhiCore.getNetCore().addNetSceneEndListener(29, this);
    }

    @Override
    public void getVoiceCheckCode(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // The scene type comes from getSceneType, which throws unless overridden.
        voiceCodeScene = new ITRequestPhoneNumStateScene(phoneNumber, getSceneType());
        sendCodeScene(voiceCodeScene, phoneNumber);
    }


    @Override
    public void getSMSCheckCode(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        smsCodeScene = new ITRequestPhoneNumStateScene(phoneNumber, getSceneType());
        sendCodeScene(smsCodeScene, phoneNumber);
    }

    @Override
    public void notifyProgressDismiss() {
        // Cancels every scene this presenter may have started, including ones that finished
        // already, so the view's dismissal stops any pending reply.
        LizhiCore.getNetCore().cancel(smsCodeScene);
        LizhiCore.getNetCore().cancel(voiceCodeScene);
        LizhiCore.getNetCore().cancel(checkSmsScene);
        LizhiCore.getNetCore().cancel(sendSmsScene);
        LizhiCore.getNetCore().cancel(sendVoiceScene);
    }

    @Override
    public void verifyCheckCode(String phoneNumber, String code) {
        this.phoneNumber = phoneNumber;
        this.checkCode = code;
        // Unlike the SMS and voice requests, the number is not passed through checkPhoneNumber
        // before sending.
        checkSmsScene = new CheckSMSCodeScene(phoneNumber, code, true);
        LizhiCore.getNetCore().send(checkSmsScene);
        view.startRequest();
    }

    @Override
    public void removeBinding() {
        // The view is cleared before the listeners are removed.
        view = null;
        LizhiCore.getNetCore().removeNetSceneEndListener(26, this);
        LizhiCore.getNetCore().removeNetSceneEndListener(27, this);
        LizhiCore.getNetCore().removeNetSceneEndListener(28, this);
        LizhiCore.getNetCore().removeNetSceneEndListener(29, this);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // A null scene is ignored without logging.
        if (scene != null) {
            LogUtils.debug("ValidatePhoneNumActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene.getType());
            switch (scene.getType()) {
                case 26: //请求状态
                    // Both phone-state requests share type 26, so either stored scene is accepted.
                    if (smsCodeScene == scene || voiceCodeScene == scene) {
                        handlePhoneNumStateEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 27: // 发送短信验证码
                    if (sendSmsScene == scene) {
                        handleSmsCodeEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 28: // 验证短信验证码
                    if (checkSmsScene == scene) {
                        handleCheckSmsEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 29:
                    if (sendVoiceScene == scene) {
                        handleVoiceCodeEnd(errType, errCode, errMsg, scene);
                    }
                    break;
            }
        }
    }

    /**
     * Only rcode 0 calls onSendVoiceCodeSuccess; any prompt is shown first, whatever the rcode.
     */
    protected void handleVoiceCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        // end() already matched the scene, so another scene only comes when a subclass calls
        // this method directly. It and a failed request get the view's default handling.
        if (scene != sendVoiceScene || !(errType == 0 || errType == 4) || errCode >= 246) {
            view.defaultEnd(errType, errCode, errMsg, scene);
            return;
        }
        // The response is cast to the voice result type, so the scene must carry that result
        // class.
        LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode response =
                ((SendVoiceCodeResult) sendVoiceScene.sceneReqResp.getResponse()).response;
        if (response != null) {
            if (response.hasPrompt()) {
                view.showPrompt(response.getPrompt().getMsg());
            }
            switch (response.getRcode()) {
                case 0:
                    view.onSendVoiceCodeSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    protected void handleCheckSmsEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        // A reply counts as usable only when errType is 0 or 4 and errCode is below 246; for
        // example errType 4 with errCode 100 goes on to the rcode, while errType 4 with errCode
        // 246 goes to defaultEnd.
        if (scene != checkSmsScene || !(errType == 0 || errType == 4) || errCode >= 246) {
            view.defaultEnd(errType, errCode, errMsg, scene);
            return;
        }
        LZUserCommonPtlbuf.ResponseCheckSMSCode response =
                ((CheckSmsCodeResult) checkSmsScene.sceneReqResp.getResponse()).response;
        if (response != null) {
            // Rcodes 1 to 4 pass the same code and a fixed message to the view, with 3 and 4
            // sharing one text.
            switch (response.getRcode()) {
                case 0:
                    handleCheckSmsSuccess(response);
                    break;
                case 1:
                    view.onVerifyCheckCodeFail(1, "手机号已经被绑定");
                    break;
                case 2:
                    view.onVerifyCheckCodeFail(2, "手机号不合法");
                    break;
                case 3:
                    view.onVerifyCheckCodeFail(3, "手机号码和验证码不匹配，请检查");
                    break;
                case 4:
                    view.onVerifyCheckCodeFail(4, "手机号码和验证码不匹配，请检查");
                    break;
                // Other rcodes, or a null response, get only the onRequestFinished call made
                // above.
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the token on the presenter before handing it to the view.
     */
    protected void handleCheckSmsSuccess(LZUserCommonPtlbuf.ResponseCheckSMSCode response) {
        token = response.getToken();
        view.onVerifyCheckCodeSuccess(token);
    }

    protected void handlePhoneNumStateEnd(int errType, int errCode, String errMsg, NetScene scene) {

    }

    /**
     * An invalid number is never sent; the view gets the alert string resource instead and
     * startRequest is not called.
     */
    protected void sendCodeScene(ITRequestPhoneNumStateScene scene, String phoneNumber) {
        if (checkPhoneNumber(phoneNumber)) {
            LizhiCore.getNetCore().send(scene);
            view.startRequest();
        } else {
            view.phoneStatusError(R.string.validate_phone_num_alert);
        }
    }

    /**
     * Uses the stored phoneNumber, so the number comes from the most recent request method call.
     */
    protected void createSendSmsScene() {
        sendSmsScene = new ITRequestSendSMSCodeScene(phoneNumber, getSceneType(), 1);
        LizhiCore.getNetCore().send(sendSmsScene);
    }

    protected void createSendVoiceScene() {
        sendVoiceScene = new SendVoiceVerifyCodeScene(phoneNumber, getSceneType(), 1);
        LizhiCore.getNetCore().send(sendVoiceScene);
    }

    protected void handleSmsCodeEnd(int errType, int errCode, String errMsg, NetScene scene) {
        view.onRequestFinished();
        // Unlike the other handlers, a scene that does not match ends here after
        // onRequestFinished, without reaching defaultEnd.
        if (scene == sendSmsScene) {
            if (!(errType == 0 || errType == 4) || errCode >= 246) {
                view.defaultEnd(errType, errCode, errMsg, scene);
                return;
            }
            LZUserCommonPtlbuf.ResponseSendSMSCode response2 =
                    ((SendSmsCodeResult) sendSmsScene.sceneReqResp.getResponse()).response;
            if (response2 != null) {
                if (response2.hasPrompt()) {
                    view.showPrompt(response2.getPrompt().getMsg());
                }
                // Only rcode 0 reports success; the prompt, if any, was already shown.
                switch (response2.getRcode()) {
                    case 0:
                        view.onSendSMSCodeSuccess();
                        break;
                }
            }
        }
    }


    @Override
    public boolean checkPhoneNumber(String phone) {
        // The phone format rule lives in AccountUtil.isPhoneNumber.
        return AccountUtil.isPhoneNumber(phone);
    }

    /**
     * Subclasses must override this, because both code requests and both send-scene builders call
     * it.
     */
    protected int getSceneType() {
        throw new RuntimeException("此方法未实现");
    }

}

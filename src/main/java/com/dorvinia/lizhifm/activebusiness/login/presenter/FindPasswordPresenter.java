/*
 * Runs the check-code flow for password recovery, reusing GetCheckCodePresenter and changing only
 * how the phone-state result is handled. Rcode 0 is reported to the view as an unregistered
 * account. Only rcode 1 stores the key and sends the code, the reverse of BindPhonePresenter,
 * where rcode 0 lets the code go out. getSceneType returns 3 here, where the bind presenter
 * returns 2.
 */
package com.dorvinia.lizhifm.activebusiness.login.presenter;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PhoneNumStateResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.secret.LizhiSecret;

public class FindPasswordPresenter extends GetCheckCodePresenter {
    /**
     * The same view as the base class view, typed for the unregistered-account callback.
     */
    protected IGetCheckCodeComponent.IFindPasswordView view3;

    public FindPasswordPresenter(IGetCheckCodeComponent.IFindPasswordView view) {
        super(view);
        this.view3 = view;
    }

    @Override
    protected int getSceneType() {
        return 3;
    }

    @Override
    protected void handlePhoneNumStateEnd(int type, int errorCode, String errorMsg, NetScene scene) {
        view.onRequestFinished();
        // Same acceptance test as the bind flow: type 0 or 4 with errorCode below 246, and
        // everything else goes to defaultEnd.
        if (((type == 0 || type == 4) && errorCode < 246)) {
            PhoneNumStateResponse response = (PhoneNumStateResponse)
                    ((ITRequestPhoneNumStateScene) scene).sceneReqResp.getResponse();
            if (response.response != null) {
                if (response.response.hasPrompt()) {
                    view.showPrompt(response.response.getPrompt().getMsg());
                }
                switch (response.response.getRcode()) {
                    case 0:
                        view3.onAccountHasNotRegister();
                        break;
                    case 1:
                        if (response.response.hasKey()) {
                            LizhiSecret.LiZhiSecretKey = response.response.getKey();
                        }
                        // The code type follows whichever base state scene ended. A state scene
                        // matching neither sends nothing.
                        if (scene == smsCodeScene) {
                            view.startRequest();
                            createSendSmsScene();
                        } else if (scene == voiceCodeScene) {
                            view.startRequest();
                            createSendVoiceScene();
                        }
                        break;
                    case 2:
                        view.phoneStatusError(R.string.login_phone_format_error);
                        break;
                    case 3:
                        if (response.response.hasErrorMsg()) {
                            view.showPrompt(response.response.getErrorMsg());
                        }
                        view.onRequestFinished();
                        break;

                    default:
                        break;
                }

            }
        } else {
            view.defaultEnd(type, errorCode, errorMsg, scene);
        }
    }
}

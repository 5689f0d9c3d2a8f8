/*
 * Requests a voice verification code for a phone number, sending the number in encrypted form.
 * Each constructor starts a background thread that gathers device details and two random tokens
 * and encrypts the phone with them, then blocks for up to three seconds while it works. startScene
 * sends only if the encrypted value exists by then. The lock and secretDone flag are shared
 * between the constructor's wait and the thread's signal, and cancel uses the same lock to wake a
 * waiting constructor.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SendVoiceVerifyCodeRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;

import java.security.SecureRandom;

public class SendVoiceVerifyCodeScene extends NetScene<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> implements ResponseHandle {

    public String encryptedPhone;
    public String phone;
    public String secretInfo;
    public int codeType;
    public int codeLength;
    /**
     * Monitor for the wait/notify handshake between startSecretAndWait and secretThread.
     */
    private byte[] lock = new byte[1];
    /**
     * Set only by secretThread, under lock, once encryption succeeds; it is read under the same
     * lock, so a signal sent before the wait begins is not lost.
     */
    private boolean secretDone;
    /**
     * Created with the scene and started from the constructor; a Thread can be started only once,
     * so each instance encrypts a single time.
     */
    private Thread secretThread = new Thread() {
        @Override
        public void run() {
            try {
                StringBuilder secrets = new StringBuilder();
                String userAgent = DeviceUtils.getUserAgent();
                String deviceModel = DeviceUtils.getDeviceModel();
                long pid = LizhiSecret.getEncryptPid();

                SecureRandom random = new SecureRandom();
                StringBuilder rand1 = new StringBuilder();
                rand1.append("A");
                // Each token is a tag letter plus 9 characters; nextInt(25) + 65 gives codes 65 to
                // 89, that is 'A' to 'Y', so each token is 10 uppercase letters.
                for (int i = 0; i < 9; i++) {
                    rand1.append((char) (random.nextInt(25) + 65));
                }
                StringBuilder rand2 = new StringBuilder();
                rand2.append("B");
                for (int i = 0; i < 9; i++) {
                    rand2.append((char) (random.nextInt(25) + 65));
                }

                // secretInfo joins five parts with commas: user agent, device model, pid, first
                // token, second token.
                secrets.append(userAgent).append(",")
                        .append(deviceModel).append(",")
                        .append(pid).append(",")
                        .append(rand1).append(",")
                        .append(rand2);
                secretInfo = secrets.toString();
                // Falls back to the built-in key when LizhiSecret.LiZhiSecretKey is null.
                String secretKey = LizhiSecret.LiZhiSecretKey != null ? LizhiSecret.LiZhiSecretKey
                        : "uw4BDNXjHrfH5ODC6CcevmRmtXrbddL73aC0gO/u+qiunGVV6MHitBDJX9oiEyX9pfjdWVrFtT77pK08e4PRoyCTnq97M/qTTi2QH0ewWKL/54CfyoCYtOeZ01q/Md4Zz/R/Vc7dPXSl3EMzCQwo5oFNmnFuHfI2NMh38AK3ZdQAfQ==";
                encryptedPhone = LizhiSecret.encryptPhone(secretKey, rand1.toString(), rand2.toString(), phone, deviceModel, userAgent);
                LogUtils.error("secretText=%s", encryptedPhone);
                // Only success sets secretDone and notifies; on an exception the flag stays false
                // and the constructor waits out the full 3 seconds.
                synchronized (lock) {
                    secretDone = true;
                    lock.notifyAll();
                }
            } catch (Exception e) {
                LogUtils.error("ITRequestSendSMSCodeScene secret error");
            }
        }
    };

    public SendVoiceVerifyCodeScene(String phone) {
        this.phone = phone;
        // The caller's thread blocks for up to 3 seconds before the constructor returns.
        startSecretAndWait();
        setReqResp(new com.dorvinia.lizhifm.network.request2.SendVoiceVerifyCodeScene());
    }

    /**
     * The single-argument constructor leaves codeType and codeLength at 0.
     */
    public SendVoiceVerifyCodeScene(String phone, int codeType, int codeLength) {

        this.phone = phone;
        this.codeType = codeType;
        this.codeLength = codeLength;
        startSecretAndWait();
        setReqResp(new com.dorvinia.lizhifm.network.request2.SendVoiceVerifyCodeScene());
    }

    @Override
    public int startScene() {
        SendVoiceVerifyCodeRequest sendVoiceVerifyCodeRequest = (SendVoiceVerifyCodeRequest) sceneReqResp.buildRequest();
        sendVoiceVerifyCodeRequest.phone = phone;
        sendVoiceVerifyCodeRequest.areaCode = secretInfo;
        sendVoiceVerifyCodeRequest.ticket = encryptedPhone;
        sendVoiceVerifyCodeRequest.codeType = this.codeType;
        sendVoiceVerifyCodeRequest.retryCount = this.codeLength;
        // Checked after the request is filled: if encryption failed or did not finish within 3
        // seconds, encryptedPhone is null or empty, and -1 is returned with nothing sent.
        if (StringUtils.isNullOrEmpty(encryptedPhone)) {
            return -1;
        }
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", type, errType, errCode, errMsg, reqResp);
        // errType 4 is accepted along with 0; the response body is read from sceneReqResp, and the
        // reqResp argument only gates this branch.
        if ((errType == 0 || errType == 4)
                && reqResp != null) {
            {
                LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode response = (LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode) sceneReqResp.buildResponse().response;
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {
                        LogUtils.debug("onResponse ITSendVoiceVerifyCodeScene success");
                    }
                }
            }
        }
        // Always reached, so sceneEnd learns of success and failure alike.
        sceneEnd.end(errType, errCode, errMsg, this);
    }


    /**
     * Interrupts the encryption thread and wakes any waiter before cancelling.
     */
    @Override
    public void cancel() {
        synchronized (lock) {
            if (secretThread != null) {
                secretThread.interrupt();
            }
            lock.notifyAll();
        }
        super.cancel();
    }

    /**
     * Starts the encryption thread and waits up to 3 seconds for it to finish.
     */
    private void startSecretAndWait() {
        LogUtils.debug("ITRequestSendSMSCodeScene secret encrypt");
        // If encryption has already finished when this thread takes the lock, no wait is done.
        if (secretThread != null) {
            LogUtils.debug("ITRequestSendSMSCodeScene secret encrypt start");
            secretThread.start();
        }
        synchronized (lock) {
            try {
                if (!secretDone) {
                    // Timed wait: if the thread never signals, the constructor goes on after 3000
                    // ms with encryptedPhone possibly still null.
                    lock.wait(3000);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is only logged.
                LogUtils.error(e);
            }
        }
    }
}

/*
 * Adapts an ITReqResp to the IReqResp binder interface, mostly by forwarding each call to the
 * wrapped object. NetScene.sendRequest builds one per send and gives it to the dispatcher. On a
 * reply, onResponse clears the scene's netId and, unless canceled, runs the response handle on the
 * scene's handler or a new thread. doAutoAuth builds an auto-auth request when a session exists
 * and passes it to the remote auth callback. Its handle saves the new user id and session key on
 * success, tries a third-platform token refresh at most once on code 1, and otherwise reports
 * failure to the listener.
 */
package com.dorvinia.lizhifm.network.basecore;

import android.os.Handler;
import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.RemoteAccInfo;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnAutoAuth;
import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.scene.protocol.LoginScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.SchedulerHolder;
import com.dorvinia.lizhifm.sdk.platformtools.scheduling.TriggerScheduler;

/**
 * Binder-side wrapper that forwards every IReqResp call to the wrapped ITReqResp and posts
 * responses to the scene's handler, or to a new thread when it has none.
 */
public class ReqResp extends IReqResp.Stub {
    ITReqResp itReqResp;
    private ResponseHandle responseHandle;
    private NetScene netScene;
    /**
     * Set by cancel, which NetScene calls when it sends again or is canceled; once set, onResponse
     * drops the reply.
     */
    private boolean canceled;
    /**
     * The scene's handler, or null, in which case replies run on a new thread.
     */
    private Handler handle;

    public ReqResp(ITReqResp itReqResp, ResponseHandle responseHandle, NetScene netScene) {
        this(itReqResp, responseHandle, netScene, null);
    }

    public ReqResp(ITReqResp itReqResp, ResponseHandle responseHandle, NetScene netScene, Handler handle) {
        this.itReqResp = itReqResp;
        this.responseHandle = responseHandle;
        this.netScene = netScene;
        this.handle = handle;
    }

    @Override
    public byte[] getReqData() throws RemoteException {
        return itReqResp.getRequest().getPayload();
    }

    @Override
    public int setRespData(byte[] bytes) throws RemoteException {
        // The parse result is returned unchanged to the binder caller.
        return itReqResp.getResponse().parse(bytes);
    }

    @Override
    public void onResponse(final int netId, final int errType, final int errCode, final String errMsg, byte[] respones) throws RemoteException {
        // The scene's netId is cleared even for a canceled wrapper, so a later cancel does not
        // reach the dispatcher for a finished send.
        if (netScene != null) {
            LogUtils.debug("onResponse reset");
            netScene.resetNetId();
        }
        // Delivery is skipped when there is no handle or the wrapper was canceled; only a log line
        // remains.
        if (responseHandle != null && !canceled) {
            // The handle runs through the scene's handler when one was given, else on a new
            // thread.
            TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
                @Override
                public boolean execute() {
                    LogUtils.debug("onResponse  netId =%s, errType=%s, errCode=%s, errMsg=%s, reqresp=%s",
                            netId, errType, errCode, errMsg, itReqResp);
                    responseHandle.onResponse(netId, errType, errCode, errMsg, itReqResp);
                    return false;
                }
            }, handle != null ? SchedulerHolder.from(handle::post) : SchedulerHolder.newThread());
        } else {
            LogUtils.error("onResponse  resphandle =%s,isCancel=%s, netId =%s, errType=%s, errCode=%s, errMsg=%s, reqresp=%s",
                    responseHandle, canceled, netId, errType, errCode, errMsg, itReqResp);
        }
    }

    @Override
    public String getUri() throws RemoteException {
        return itReqResp.getUri();
    }

    @Override
    public int getOP() throws RemoteException {
        return itReqResp.getOP();
    }

    @Override
    public long getSceneId() throws RemoteException {
        return itReqResp.getSceneId();
    }

    @Override
    public void setSeq(int i) throws RemoteException {
        itReqResp.setSeq(i);
    }

    @Override
    public int getSeq() throws RemoteException {
        return itReqResp.getSeq();
    }

    @Override
    public void setRetryCount(int i) throws RemoteException {
        itReqResp.setRetryCount(i);
    }

    @Override
    public int getRetryCount() throws RemoteException {
        return itReqResp.getRetryCount();
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public int getFlag() throws RemoteException {
        return itReqResp.reqRespFlag();
    }

    @Override
    public void doAutoAuth(final IAccInfo accinfo, final IOnAutoAuth ionAutoAuth, final int type, final int failFlag) throws RemoteException {
        // The whole attempt runs on a new thread; without a stored session nothing is built and
        // ionAutoAuth is not called.
        TriggerScheduler.scheduleTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
                if (sessionDBHelper.hasSession()) {
                    // Builds the auto-auth request from the wrapped request and the remote account
                    // info.
                    ITReqResp autoReqResp = itReqResp.getAutoAuth(new RemoteAccInfo(accinfo));
                    // This wrapper has no scene and no handler, so its reply runs on a new thread
                    // and no netId is reset.
                    ReqResp reqResp = new ReqResp(autoReqResp, new ResponseHandle() {
                        // Allows one token refresh per handle; the handle passes itself to
                        // refreshTokenAndLogin, so a reply routed back here cannot start a second
                        // refresh.
                        private boolean retryAllowed = true;

                        @Override
                        public void onResponse(int i, int authError, int authErrorCode, String authMsg, ITReqResp iReqResp) {
                            SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
                            ThirdPlatformLoginListener thirdPlatformLoginListener = NetCoreManager.getThirdPlatformLoginListener();
                            switch (authErrorCode) {
                                // On success the user id and session key from the login response
                                // are saved to the session store.
                                case 0:
                                    LogUtils.debug("autoauth return ok!");
                                    LZUserCommonPtlbuf.ResponseLogin responseUserAuth = ((LoginScene) iReqResp.getResponse()).response;
                                    sessionDBHelper.setUid(responseUserAuth.getUserId());
                                    sessionDBHelper.setValue(14, responseUserAuth.getSessionKey());
                                    break;
                                case 1:
                                    // A refresh is tried only when key 22 holds a nonzero value,
                                    // retry is still allowed, a listener exists and it returns
                                    // true; otherwise code 1 falls through and is reported as a
                                    // failure like codes 2 to 4.
                                    int thridpt = sessionDBHelper.getValue(22, 0);
                                    if (thridpt != 0 && retryAllowed) {
                                        retryAllowed = false;
                                        if (thirdPlatformLoginListener != null && thirdPlatformLoginListener.refreshTokenAndLogin(accinfo, ionAutoAuth, type, failFlag, thridpt, this, itReqResp)) {
                                            break;
                                        }
                                    }
                                    // no token refresh started: handled as an auth failure
                                case 2:
                                case 3:
                                case 4:
                                    LogUtils.debug("autoauth return fail!");
                                    if (thirdPlatformLoginListener != null) {
                                        thirdPlatformLoginListener.authFail(authErrorCode);
                                    }
                                    break;
                                // Any other code is only logged.
                                default:
                                    LogUtils.debug("autoauth no match any case,errCode=%d", authErrorCode);
                                    break;

                            }
                        }

                    }, null);
                    try {
                        // Hands the wrapper to the remote auth callback; a RemoteException is
                        // logged and dropped.
                        ionAutoAuth.doAuth(reqResp, type, failFlag);
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
                return false;
            }
        }, SchedulerHolder.newThread());
    }

    @Override
    public String getAuthSession() throws RemoteException {
        // Valid only when the wrapped response is a LoginScene; any other type fails the cast.
        LZUserCommonPtlbuf.ResponseLogin responseUserAuth = ((LoginScene) itReqResp.getResponse()).response;
        return responseUserAuth.getSessionKey();
    }

    @Override
    public long getAuthUid() throws RemoteException {
        LZUserCommonPtlbuf.ResponseLogin responseUserAuth = ((LoginScene) itReqResp.getResponse()).response;
        return responseUserAuth.getUserId();
    }

    @Override
    public void setIpAddress(String s) throws RemoteException {
    }

    /**
     * refreshTokenAndLogin returns true when it has handled code 1, ending the switch; authFail
     * receives each code that reaches failure handling.
     */
    public interface ThirdPlatformLoginListener {
        /**
         * refresh token and login
         */
        public boolean refreshTokenAndLogin(final IAccInfo accinfo, final IOnAutoAuth ionAutoAuth, final int type, final int failFlag, int resPlatform, ResponseHandle responseHandle, ITReqResp reqResp);

        public void authFail(int errCode);
    }

}

/*
 * Polls the server for the result of an upload identified by upload id, platform and key.
 * startScene sends one query. onResponse either finishes the upload (success on code 0; failure on
 * codes 2 to 4 or after three network retries) or sets waiting and starts retryTimer, which
 * queries again after the server's delay or after 5 s. The scene stays registered on the default
 * EventBus from construction until a final result. An UploadEvent received while waiting cancels
 * the pending timer and queries at once.
 */
package com.dorvinia.lizhifm.uploadlibrary.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.RxTimer;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.error.UploadErrorHelper;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.UploadItem;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.reqresp.ThirdUploadQueryRequestSetup;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.request.ThirdUploadQueryRequestPb;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.response.ThirdUploadQueryResponseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.network.event.UploadEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdUploadQueryScene extends NetScene implements ResponseHandle {
    private final UploadItem task;
    private RxTimer retryTimer;
    private int retryCount;
    /**
     * True only between scheduling a retry query and the next startScene, so resumeCheck acts only
     * while a query is pending on the timer.
     */
    private boolean waiting;

    public ThirdUploadQueryScene(UploadItem task) {
        waiting = false;
        retryTimer = new RxTimer(new TriggerExecutor() {
            @Override
            public boolean execute() {
                startScene();
                return true;
            }
        }, false);
        // From here on, every instance receives UploadEvent on the main thread until a final
        // result unregisters it.
        EventBus.getDefault().register(this);
        this.task = task;
        setReqResp(new ThirdUploadQueryRequestSetup());
    }

    /**
     * Any non-null UploadEvent triggers resumeCheck; the content of the event is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadEvent uploadEvent) {
        if (uploadEvent != null) {
            resumeCheck();
        }
    }

    /**
     * Clears waiting first, so an event that arrives during this query does not start a second
     * one. Returns -1 without sending when the task or its upload is missing.
     */
    @Override
    public int startScene() {
        waiting = false;
        int ret = -1;
        ThirdUploadQueryRequestPb requestPb = (ThirdUploadQueryRequestPb) getReqResp().getRequest();
        if (task != null && task.upload != null) {
            requestPb.uploadId = task.upload.uploadId;
            requestPb.platform = task.upload.platform;
            requestPb.key = task.key;
            ret = sendRequest(getReqResp(), this);
        }
        return ret;
    }

    @Override
    public int getType() {
        return getReqResp().getOP();
    }

    @Override
    protected MultiDispatchState checkSecurity(ITReqResp itReqResp) {
        return MultiDispatchState.EOk;
    }

    @Override
    protected int getSecurityLimit() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.error("QiniuQuery errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        BaseUpload upload = task.upload;
        // Error types 0 and 4 count as a delivered response; anything else goes to the retry
        // branch.
        if ((errType == 0 || errType == 4) && itReqResp != null) {
            ThirdUploadQueryResponseWrapper responseWrapper = (ThirdUploadQueryResponseWrapper) itReqResp.getResponse();
            LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult response = responseWrapper.response;
            if (response != null) {
                int rcode = response.getRcode();
                LogUtils.error("QiniuQuery rcode=%s", rcode);
                // An rcode outside 0 to 4 changes nothing and leaves the scene registered, with no
                // further query scheduled.
                switch (rcode) {
                    // Codes 2 to 4 fail without retry. onComplete and deleteUpload sit inside the
                    // listener check, so they run only when a listener is set.
                    case 2:
                    case 3:
                    case 4:
                        if (null != LzUploadManager.uploadStatusListener) {
                            LzUploadManager.uploadStatusListener.onFailed(upload, false, UploadErrorHelper.createError(errType, errCode, errMsg));
                            LzUploadManager.uploadStatusListener.onComplete(upload);
                            upload.deleteUpload();
                        }
                        EventBus.getDefault().unregister(this);
                        break;
                    case 0:
                        retryCount = 0;
                        onUploadSuccess(upload);
                        EventBus.getDefault().unregister(this);
                        if (null != LzUploadManager.uploadStatusListener)
                            LzUploadManager.uploadStatusListener.onComplete(upload);
                        break;
                    case 1:
                        // 按服务端返回的延时再次查询
                        waiting = true;
                        // The delay is in seconds: a delay of 3 schedules the next query after
                        // 3000 ms. checkUpload is called on the upload, and the listener gets
                        // onCheck.
                        retryTimer.start(response.getDelay() * 1000);
                        upload.checkUpload();
                        if (null != LzUploadManager.uploadStatusListener) {
                            LzUploadManager.uploadStatusListener.onCheck(upload);
                        }
                        break;
                }
            }
        } else {
            // Only code 0 resets the count, so network failures add up across pending rounds.
            // Retries come 5 s apart; the fourth failure reports onFailed with needRetry set to
            // whether the network is connected at that moment.
            retryCount++;
            if (retryCount <= 3) {
                LogUtils.error("QiniuUploadManager ITRequestQueryThirdUploadResultScene onresponse net error mRetryTimes =%s", retryCount);
                waiting = true;
                retryTimer.start(5 * 1000);
                if (null != LzUploadManager.uploadStatusListener) {
                    LzUploadManager.uploadStatusListener.onRetry(upload, retryCount, false);
                }
            } else {
                if (null != LzUploadManager.uploadStatusListener) {
                    LzUploadManager.uploadStatusListener.onFailed(upload, NetworkUtils.isNetworkConnected(AppContext.getContext()), UploadErrorHelper.createError(errType, errCode, errMsg));
                    LzUploadManager.uploadStatusListener.onComplete(upload);
                    upload.deleteUpload();
                }
                EventBus.getDefault().unregister(this);
            }
        }
        // Runs after every response, so each query is its own scene round, and the timer or an
        // event starts the next one.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    private void onUploadSuccess(BaseUpload upload) {
        LogUtils.error("Qiniu UploadSuccess  UploadId =%s ", upload.uploadId);
        upload.successUpload();
        if (null != LzUploadManager.uploadStatusListener) {
            LzUploadManager.uploadStatusListener.onSuccess(upload);
        }
    }

    /**
     * Cancels the timer before querying, so the pending query does not fire as well.
     */
    private void resumeCheck() {
        if (waiting && retryTimer != null) {
            retryTimer.cancel();
            startScene();
        }
    }
}

/*
 * Registers a voice program upload with the server and acts on the reply according to uploadType.
 * With uploadType 1, a successful reply means the program was published directly: the local upload
 * is removed, listeners are notified, and in some cases a link card message is sent. For any other
 * uploadType, a successful reply supplies the server upload id, an expiry and third-party upload
 * credentials, which are copied onto the upload. The upload is then either finished at once or
 * stored and handed to the upload manager for transfer.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.base.events.UploadEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadManager;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.network.body.UploadProgramRequestBody;
import com.dorvinia.lizhifm.common.network.request.UploadProgramRequest;
import com.dorvinia.lizhifm.common.network.response.UploadProgramResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/***
 * 上传节目
 */
public class UploadProgramScene extends NetScene
        implements ResponseHandle {


    public int uploadType;
    /**
     * When false, a success reply that needs a transfer leaves the upload unsaved and unqueued.
     */
    private boolean notifyEnabled = true;
    public VoiceUpload upload;
    public boolean publishNow;

    /**
     * A null baseUpload is logged and the constructor returns at once, leaving upload null, the
     * flags at their defaults and no request registered.
     */
    public UploadProgramScene(VoiceUpload baseUpload, int uploadType, boolean publishNow,
                              boolean notifyEnabled) {
        if (baseUpload == null) {
            LogUtils.error("ITRequestUploadProgramScene baseUpload = null");
            return;
        } else {
            LogUtils.debug("ITRequestUploadProgramScene uploadId=%s", baseUpload.uploadId);
        }
        upload = baseUpload;
        this.uploadType = uploadType;
        this.publishNow = publishNow;
        this.notifyEnabled = notifyEnabled;
        setReqResp(new UploadProgramRequest());
    }

    public UploadProgramScene(VoiceUpload baseUpload, int uploadType, boolean publishNow) {
        this(baseUpload, uploadType, publishNow, true);
    }

    @Override
    public long getTimeoutMillis() {
        // Upload registration gets ten times the base timeout; if the base returned 15000 ms, this
        // returns 150000 ms.
        return super.getTimeoutMillis() * 10;
    }

    @Override
    public int startScene() {
        // The body refers to the same VoiceUpload object, so the values sent are whatever the
        // upload holds when startScene runs.
        UploadProgramRequestBody body = (UploadProgramRequestBody) sceneReqResp.buildRequest();
        body.upload = upload;
        body.uploadType = uploadType;
        body.publishNow = publishNow;
        return sendRequest(sceneReqResp, this);
    }


    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int respSeq, int errType, int errCode, String errMsg, ITReqResp ITResp) {
        LogUtils.error("ITRequestUploadProgramScene onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s，uploadType=%s", respSeq, errType, errCode, errMsg, uploadType);
        // Error types 0 and 4 are both treated as carrying a readable reply; a reply without rcode
        // is ignored apart from ending the scene.
        if ((errType == 0 || errType == 4) && ITResp != null) {
            UploadProgramResponse resp = (UploadProgramResponse) ITResp.getResponse();
            LZRadioOptionsPtlbuf.ResponseUploadProgram response = resp.pbResponse;
            if (response != null && response.hasRcode()) {
                // For uploadType 1, only rcode 0 changes any state.
                if (uploadType == 1) {
                    switch (response.getRcode()) {
                        case 0:
                            // The link card is sent only when the upload has a name, the reply
                            // carries upload info with a positive id, and the contribution found
                            // by the upload's uploadId has a jockey with a positive userId.
                            if (!StringUtils.isNullOrEmpty(upload.name)
                                    && response.hasUploadInfo()
                                    && response.getUploadInfo().getId() > 0) {
                                LogUtils.info("bqtb  直接发布成功");
                                Contribution contribution = ContributionStorage.getInstance().getContribution(upload.uploadId);
                                if (contribution != null && contribution.jockey != null && contribution.jockey.userId > 0) {
                                    IRYMessageUtilService iryMessageUtilService = ModuleServiceUtil.SocialService.ryMessageUtilService;
                                    long contributionUserId = SessionManager.getSessionDBHelper().getSessionUid();
                                    // The card carries the new upload info id, the current session
                                    // user's id and the upload name, and goes to a private
                                    // conversation with the jockey's userId.
                                    iryMessageUtilService.sendRYLinkCardMessage(Conversation.ConversationType.PRIVATE,
                                            String.valueOf(contribution.jockey.userId),
                                            iryMessageUtilService.getUploadContributionLinkCard(response.getUploadInfo().getId(), contributionUserId, upload.name),
                                            null,
                                            null);
                                }
                            }
                            // Local cleanup and the three notifications run for every rcode 0
                            // reply, whether or not a card was sent.
                            VoiceUploadManager.getInstance().removeUpload(upload.localId);
                            NotificationCenter.getInstance().postNotification("updateNotifyState");
                            NotificationCenter.getInstance().postNotification("add_or_delete_album");
                            NotificationCenter.getInstance().postNotification("pub_program_success");

                            // The event with code 8 is posted on the main handler 200 ms later
                            // rather than at once; upload.localId is read when the runnable runs.
                            AppHandlers.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new UploadEvent(upload.localId, 8));
                                }
                            }, 200);
                            break;
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        case 3:
                            break;
                    }
                } else {
                    switch (response.getRcode()) {
                        case 0:
                            upload.uploadId = response.getId();
                            // The reply's timeout is in seconds and becomes an absolute deadline
                            // in milliseconds: a timeout of 600 received at time T gives T +
                            // 600000.
                            upload.timeout = System.currentTimeMillis() + response.getTimeout() * 1000;
                            upload.type = response.getType();
                            // The third-party key, token and platform are copied only when the
                            // reply carries them; otherwise the earlier values stay.
                            applyUploadInfo(response);
                            // A reply type of 1 finishes the upload at once. It is removed from
                            // the manager, listeners are notified, the event is posted without
                            // delay and the local upload is deleted, so no transfer is queued.
                            if (response.getType() == 1) {
                                VoiceUploadManager.getInstance().removeUpload(upload.localId);
                                NotificationCenter.getInstance().postNotification("updateNotifyState");
                                NotificationCenter.getInstance().postNotification("add_or_delete_album");
                                EventBus.getDefault().post(new UploadEvent(upload.localId, 8));
                                upload.deleteUpload();
                            } else {
                                // Any other reply type needs a transfer. With notifyEnabled false,
                                // the server values remain only on the in-memory upload.
                                if (notifyEnabled) {
                                    LogUtils.error("ITRequestUploadProgramScene onResponse type=%s,timeout=%s,uploadId=%s", upload.type, upload.timeout, upload.uploadId);
                                    // The stored upload is updated with the new id, deadline and
                                    // credentials before it is queued.
                                    VoiceUploadManager.getInstance().updateUpload(upload);
                                    HumanVoiceUpload humanVoiceUpload = HumanVoiceStorage.getInstance()
                                            .getUpload(upload.localId);
                                    // A matching voice record with an upload path gets the server
                                    // id, and also the session user as jockey when a session
                                    // exists. Records without a path are left alone.
                                    if (humanVoiceUpload != null && !StringUtils.isNullOrEmpty(humanVoiceUpload.uploadPath)) {
                                        humanVoiceUpload.voiceId = response.getId();
                                        SessionDBHelper sessionDBHelper = SessionManager.getSessionDBHelper();
                                        if (sessionDBHelper.hasSession()) {
                                            humanVoiceUpload.jockey = sessionDBHelper.getSessionUid();
                                        }
                                        HumanVoiceStorage.getInstance().saveUpload(humanVoiceUpload);
                                    }
                                    // The upload is added to the transfer manager, and the manager
                                    // then reloads its uploads.
                                    LzUploadManager.getInstance().addUpload(upload, true, true);
                                    LzUploadManager.getInstance().reloadUploads();
                                }
                            }

                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                        case 5:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Reached after every branch, including ignored and failed replies.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    /**
     * Does nothing when the reply, the upload, the upload info or its third-party wrap is missing.
     */
    private void applyUploadInfo(LZRadioOptionsPtlbuf.ResponseUploadProgram response) {
        if (response != null && upload != null && response.hasUploadInfo()) {
            LZModelsPtlbuf.uploadWrap uploadInfo = response.getUploadInfo();
            if (uploadInfo != null && uploadInfo.hasThirdWrap()) {
                LZModelsPtlbuf.thirdUploadWrap thirdUploadWrap = uploadInfo.getThirdWrap();
                upload.key = thirdUploadWrap.getKey();
                upload.token = thirdUploadWrap.getToken();
                upload.platform = thirdUploadWrap.getPlatform();
            }
        }
    }

}

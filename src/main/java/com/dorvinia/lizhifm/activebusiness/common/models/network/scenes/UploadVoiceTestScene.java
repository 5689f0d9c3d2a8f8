/*
 * Starts a voice-test upload. The constructor measures the file at the given path. startScene
 * sends the request. On a successful reply onResponse keeps the returned voice id and, when upload
 * info is included, builds an ActivityVoiceUpload record for the file, stores it in the account's
 * upload storage and hands it to the LzUploadManager singleton. The file, duration and size fields
 * set at construction are shared between startScene and the record-building step.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.UploadVoiceTestRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.UploadVoiceTestResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;

import java.io.File;

public class UploadVoiceTestScene extends NetScene<LZActiveBusinessPtlbuf.ResponseUploadVoiceTest> implements ResponseHandle {

    private File file;
    private int duration;
    private int size;

    /**
     * File.length() returns 0 when the path does not exist, so size is 0 for a missing file;
     * lengths above Integer.MAX_VALUE wrap when cast to int.
     */
    public UploadVoiceTestScene(String path, int duration) {
        this.file = new File(path);
        this.duration = duration;
        this.size = (int) file.length();
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.UploadVoiceTestScene());
    }

    @Override
    public int startScene() {
        UploadVoiceTestRequest request = (UploadVoiceTestRequest)sceneReqResp.buildRequest();
        // Sends the size taken at construction; the file is not measured again here.
        request.testType = size;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Runs before the body is read, on every outcome.
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType == 0) {
            if (resp != null) {
                LZActiveBusinessPtlbuf.ResponseUploadVoiceTest response = ((UploadVoiceTestResponse) resp.getResponse()).response;
                // Needs errType 0, a non-null resp and body, and rcode exactly 0; anything else
                // leaves voiceId and voiceUpload untouched.
                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                    if (response.hasVoiceId()) {
                        voiceId = response.getVoiceId();
                    }
                    if (response.hasVideoUploadInfo()) {
                        LZModelsPtlbuf.uploadWrap wrap = response.getVideoUploadInfo();
                        // The record is built with activity type 1 and the file and duration from
                        // construction.
                        voiceUpload = createActivityVoiceUpload(wrap, 1, file, duration);
                        // Receives the record after createActivityVoiceUpload has already written
                        // it to storage.
                        LzUploadManager.getInstance().addUploadFirst(voiceUpload, true);
                    }
                }
            }
        }
    }

    /**
     * Holds the id from the last successful reply; stays 0 until one arrives.
     */
    private long voiceId;
    /**
     * Fills an upload record from the file on disk and the server's upload info, writes it to the
     * account's upload storage and returns it. jockey is set only when a session exists, so
     * without one it keeps its default.
     */
    private ActivityVoiceUpload createActivityVoiceUpload(LZModelsPtlbuf.uploadWrap uploadWrap, int activityType, File file, int duration) {
        LogUtils.debug("createActivityVoiceUpload path=%s,duration=%s", file.getAbsolutePath(), duration);
        ActivityVoiceUpload activityVoiceUpload = new ActivityVoiceUpload();
        SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        if (sessionDBHelper.hasSession()) {
            activityVoiceUpload.jockey = sessionDBHelper.getSessionUid();
        }
        activityVoiceUpload.duration = duration;
        activityVoiceUpload.activityType = activityType;
        // lastModified is in milliseconds; dividing by 1000 gives seconds, e.g. 1,700,000,000,123
        // ms becomes 1,700,000,000.
        activityVoiceUpload.createTime = (int) (file.lastModified() / 1000);
        // Measured again here rather than reusing the size field, so this reflects the file at
        // reply time.
        activityVoiceUpload.size = (int) file.length();
        // 7*24*60*60*1000 is 604,800,000 ms, which fits in int before being added to the current
        // time in long.
        activityVoiceUpload.timeout = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000; // 7天之后过期
        activityVoiceUpload.uploadPath = file.getAbsolutePath();
        // uploadId and type come from the server's upload info, linking the local record to the
        // server's upload.
        activityVoiceUpload.uploadId = uploadWrap.getId();
        activityVoiceUpload.type = uploadWrap.getType();
        LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().addUpload(activityVoiceUpload); // 写入db
        return activityVoiceUpload;
    }

    /**
     * The record built by the last successful reply that carried upload info; null until then.
     */
    private ActivityVoiceUpload voiceUpload;

}

/*
 * Registers a recorded activity voice file with the server and, once the server assigns an upload
 * id, queues the file for upload. create checks the file and duration, builds an
 * ActivityVoiceUpload record and stores it in the account's upload storage before any request is
 * sent. startScene sends the request, and onResponse attaches the upload id and puts the record at
 * the front of LzUploadManager's queue. cancelUpload stops uploads and clears the stored records.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.NetworkScene322;
import com.dorvinia.lizhifm.network.request.UploadActivityVoiceRequest;
import com.dorvinia.lizhifm.network.response.UploadActivityVoiceResponse;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;

import java.io.File;

public class UploadActivityVoiceScene extends NetScene implements ResponseHandle {
    public NetworkScene322 request = new NetworkScene322();
    /**
     * Set only by create; a scene made with the default constructor has it null, and startScene
     * would throw on it.
     */
    private ActivityVoiceUpload upload;

    /**
     * Returns null when the file is missing or duration is 0 or less, so callers must check before
     * sending.
     */
    public static UploadActivityVoiceScene create(int activityType, String uploadPath, int duration) {
        ActivityVoiceUpload upload = buildUpload(activityType, uploadPath, duration);
        UploadActivityVoiceScene newScene = null;

        if (upload != null) {
            newScene = new UploadActivityVoiceScene();
            newScene.upload = upload;
        }
        return newScene;
    }

    private static ActivityVoiceUpload buildUpload(int activityType, String uploadPath, int duration) {
        LogUtils.debug("constructActivityVoiceUpload activityType=%s, path=%s,duration=%s", activityType, uploadPath, duration);
        ActivityVoiceUpload upload = null;

        File file = new File(uploadPath);

        // Both conditions must hold; otherwise null is returned and nothing is stored.
        if (file.exists() && duration > 0) {
            upload = new ActivityVoiceUpload();
            SessionDBHelper sessionHelper = LizhiCore.getAccountStorage().getSessionDBHelper();

            if (sessionHelper.hasSession()) {
                // Without a session, jockey keeps its default value.
                upload.jockey = sessionHelper.getSessionUid();
            }

            upload.duration = duration;
            upload.activityType = activityType;
            // lastModified is in milliseconds; dividing by 1000 gives whole seconds, so 5,432 ms
            // becomes 5.
            upload.createTime = (int) (file.lastModified() / 1000);
            upload.size = (int) (file.length());
            LogUtils.error("constructActivityVoiceUpload path=" + uploadPath);
            // 604800000 ms is 7 × 24 × 3600 × 1000, so the record expires seven days after it is
            // built.
            upload.timeout = System.currentTimeMillis() + 604800000L;
            upload.uploadPath = uploadPath;
            // The record is stored here, at build time, even if the scene is never started or the
            // server rejects it.
            LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().addUpload(upload);

        }
        return upload;
    }

    @Override
    public int startScene() {
        UploadActivityVoiceRequest uploadActivityVoiceRequest = (UploadActivityVoiceRequest) request.buildRequest();
        // Three fields of the record fill the request; the path and jockey are not sent here.
        uploadActivityVoiceRequest.activityId = upload.activityType;
        uploadActivityVoiceRequest.voiceIndex = upload.duration;
        uploadActivityVoiceRequest.duration = upload.size;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITUploadActivityVoiceScene onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", type, errType, errCode, errMsg, reqResp);

        if (errType == 0 && reqResp != null) {
            UploadActivityVoiceResponse sceneWrapper = (UploadActivityVoiceResponse) reqResp.getResponse();
            LZAsyncUploadPtlbuf.ResponseUploadActivityVoice response = sceneWrapper.response;

            if (response != null) {
                // The server's uploadId is attached before the upload is queued at the front of
                // LzUploadManager.
                if (response.getRcode() == 0 && upload != null) {
                    // Only on rcode 0 does the record get the server's id and a queue slot; on
                    // failure it stays in storage and is not queued.
                    upload.uploadId = response.getUploadId();
                    LzUploadManager.getInstance().addUploadFirst(upload, true);

                }
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }


    /**
     * Stops every upload in LzUploadManager and clears all stored activity voice uploads, not only
     * this one.
     */
    public void cancelUpload() {
        // Nothing happens when upload is null.
        if (upload != null) {
            LzUploadManager.getInstance().stopUploads();
            LizhiCore.getAccountStorage().getActivityVoiceUploadStorage().clear();
        }
    }

}

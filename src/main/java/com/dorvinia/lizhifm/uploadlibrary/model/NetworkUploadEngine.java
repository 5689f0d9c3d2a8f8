/*
 * Sends uploads through the app's network core, each as an AsyncUploadScene, and sends a cancel as
 * a second scene. Only the latest upload scene is kept, so pause can abort it, and pause acts only
 * when the upload matches the shared currentUpload. cancel first removes the upload from the
 * shared queue, which also pauses it, and then looks it up. By then it is out of the queue, so the
 * cancel scene goes out only for the current upload.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.scene.AsyncUploadScene;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;

public class NetworkUploadEngine extends UploadManagerBase {

    private AsyncUploadScene uploadScene;
    private AsyncUploadScene cancelScene;

    @Override
    public void upload(BaseUpload baseUpload) {
        //发送上传场景到底层
        uploadScene = new AsyncUploadScene(baseUpload, 0, false);
        NetCoreManager.getCore().send(uploadScene);
    }

    @Override
    public void cancel(BaseUpload baseUpload, boolean deleteFile) {
        //pause
        removeUpload(baseUpload);
        //find upload
        BaseUpload existingUpload = findUpload(baseUpload);
        if (existingUpload != null) {
            //sendCancelScene
            sendCancelScene(existingUpload, deleteFile);
        }
    }

    @Override
    public void stop(BaseUpload baseUpload) {
        // Every queued upload is paused and the queue cleared first, so removeUpload then only
        // pauses the given upload if it is current.
        removeAll();
        removeUpload(baseUpload);

    }

    @Override
    public void pause(BaseUpload baseUpload) {
        if (currentUpload != null
                && baseUpload != null
                && currentUpload.uploadId == baseUpload.uploadId) {
            //调用上传状态接口，状态回调
            currentUpload.pauseUpload();
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onPause(currentUpload);
            }

            // Aborts the scene and cancels it in the core, then clears the reference so a repeat
            // pause skips this block.
            if (uploadScene != null) {
                LogUtils.error("LzUploadManager cancelUploadScene");
                uploadScene.abort();
                NetCoreManager.getCore().cancel(uploadScene);
                uploadScene.cancel();
                uploadScene = null;
            }
        }

    }

    /**
     * 取消uploadId对应的上传数据
     *
     * @param remove 要取消的上传
     * @param delete 是否删除
     */
    private void sendCancelScene(final BaseUpload remove, boolean delete) {
        LogUtils.debug("LzUploadManager sendCancelAsyncUploadScene delete=%s,uploadId=%s", delete, remove.uploadId);
        // Sent only for platform 1 with a nonzero uploadId; in any other case only the log line
        // remains.
        if (remove.platform == 1L && remove.uploadId != 0) {
            cancelScene = new AsyncUploadScene(remove, 2, delete);
            NetCoreManager.getCore().send(cancelScene);
        }

    }
}

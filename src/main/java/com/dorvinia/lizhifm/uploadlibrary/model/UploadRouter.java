/*
 * Routes each BaseUpload by platform: 2 and 4 go to this router's own QiniuUploadEngine, and any
 * other value goes to its NetworkUploadEngine. addUpload validates first, then either appends the
 * upload to the shared uploadQueue with status 1 or, for status 64, hands it straight to the Qiniu
 * query queue. The other operations set state where needed and delegate, and removeUpload uses the
 * base queue logic with this class's pause.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

public class UploadRouter extends UploadManagerBase {

    private QiniuUploadEngine qiniuEngine = new QiniuUploadEngine();
    private NetworkUploadEngine networkEngine = new NetworkUploadEngine();


    public boolean addUpload(BaseUpload baseUpload) {
        boolean canAddUpload = validateUpload(baseUpload);
        if (!canAddUpload) {
            return false;
        }
        // Returns true only when the upload joined the shared queue; a status 64 upload passed to
        // Qiniu still returns false.
        if (baseUpload.uploadStatus != 64) {
            baseUpload.uploadStatus = 1;
            baseUpload.replaceUpload();
            uploadQueue.add(baseUpload);
            return true;
        } else {
            qiniuEngine.enqueueUpload(baseUpload);
        }
        return false;
    }

    @Override
    public void upload(BaseUpload baseUpload) {
        if (baseUpload != null) {
            baseUpload.runUpload();
            if (isQiniuPlatform(baseUpload)) {
                qiniuEngine.upload(baseUpload);
            } else {
                networkEngine.upload(baseUpload);
            }
        }
    }

    @Override
    public void cancel(BaseUpload baseUpload, boolean delete) {
        if (baseUpload != null) {
            if (isQiniuPlatform(baseUpload)) {
                qiniuEngine.cancel(baseUpload, delete);
            } else {
                networkEngine.cancel(baseUpload, delete);
            }
        }
    }

    @Override
    public void stop(BaseUpload baseUpload) {
        if (baseUpload != null) {
            if (isQiniuPlatform(baseUpload)) {
                qiniuEngine.stop(baseUpload);
            } else {
                networkEngine.stop(baseUpload);
            }
        }

    }

    @Override
    public void pause(BaseUpload baseUpload) {
        if (baseUpload != null) {
            // Marks the upload paused even when the engine then finds it is not current and does
            // nothing.
            baseUpload.pauseUpload();
            if (isQiniuPlatform(baseUpload)) {
                qiniuEngine.pause(baseUpload);
            } else {
                networkEngine.pause(baseUpload);
            }
        }
    }

    @Override
    public void removeUpload(BaseUpload baseUpload) {
        // The base method calls this class's pause, which dispatches to the matching engine.
        super.removeUpload(baseUpload);
    }

    private boolean isQiniuPlatform(BaseUpload upload) {
        return upload.platform == 2L || upload.platform == 4L;
    }

    private boolean validateUpload(BaseUpload upload) {
        boolean ok = true;
        // A null upload, or one already in the queue by equals, is rejected with no callback; only
        // a missing file reports onFailed and calls deleteUpload.
        if (!(upload == null || uploadQueue.contains(upload))) {
            if (!new File(upload.uploadPath).exists()) {
                ok = false;
                LzUploadManager.uploadStatusListener.onFailed(upload, false, "file not exist");
                LogUtils.error("LzUploadManager addUpload: file not exist " + upload.uploadPath);
                upload.deleteUpload();
            }
        } else {
            ok = false;
        }
        return ok;
    }


}

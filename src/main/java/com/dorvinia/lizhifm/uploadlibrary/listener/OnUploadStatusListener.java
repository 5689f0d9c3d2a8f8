/*
 * Callback contract for an upload's lifecycle; the engines reach it through the static
 * LzUploadManager.uploadStatusListener, mostly after checking that it is not null.
 */
package com.dorvinia.lizhifm.uploadlibrary.listener;

import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

public interface OnUploadStatusListener {

    void onCheck(BaseUpload baseUpload);

    void onPending(BaseUpload baseUpload);

    void onStart(BaseUpload baseUpload);

    /**
     * Qiniu puts pass percent as a 0 to 1 fraction and kbsize as size units per second since the
     * put began.
     */
    void onProgress(BaseUpload baseUpload, float percent, float kbsize);

    void onPause(BaseUpload baseUpload);

    void onRetry(BaseUpload baseUpload, int status, boolean isAsyncTryAgain);

    void onSuccess(BaseUpload baseUpload);

    void onComplete(BaseUpload baseUpload);

    void onFailed(BaseUpload baseUpload, boolean changeToLZData, String msg);

    void onCancel(BaseUpload baseUpload, boolean isQuitAPP);
}

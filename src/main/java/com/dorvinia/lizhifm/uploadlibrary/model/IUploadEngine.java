/*
 * Operations every upload engine supports to start, cancel, stop, pause and drop a BaseUpload.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

public interface IUploadEngine {
    /**
     * Interface field, so it is implicitly public static final: all engines share this one list.
     */
    LinkedList<BaseUpload> uploadQueue = new LinkedList<>();

    void upload(BaseUpload baseUpload);

    void cancel(BaseUpload baseUpload, boolean cancelUploadAndDelete);

    void stop(BaseUpload baseUpload);

    void pause(BaseUpload baseUpload);

    void removeUpload(BaseUpload baseUpload);
}

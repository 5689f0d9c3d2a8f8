/*
 * Declares control over voice downloads: reading in-progress data, pausing, removing and starting
 * a Download.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.download.DownloadingData;
import com.dorvinia.lizhifm.download.model.Download;

public interface IDownloadMaterialService {
    // 获取正在下载时候的数据
    DownloadingData getDownloadingData(long voice_id);
    // 暂停下载
    void pauseDownload(long voice_id, boolean isReDownload, boolean isClearAll);
    /**
     * The outcome of the removal is reported through the listener.
     */
    void removeDownload(long voiceId, OnDownloadRemoveListener listener);
    void startDownload(Download download);
}

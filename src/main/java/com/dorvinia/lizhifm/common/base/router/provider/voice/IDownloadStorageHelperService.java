/*
 * Declares the download storage contract over Download records. It covers counts, pausing and
 * deleting, lookup by voice id, adding, updating and replacing, completion checks, and change
 * listeners. addDownload returns a long. Updates and replaces carry an isDownload flag, and the
 * unfinished query takes an int checkFile argument.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.download.db.DownloadStorage;
import com.dorvinia.lizhifm.download.model.Download;

import java.util.List;

/**
 * Describe:下载存储服务
 */
public interface IDownloadStorageHelperService extends IBaseService {

    // 按状态获取download数量
    int getDownloadCount(int statue);
    // 获取下载数量
    int getDownloadCount();
    // 暂停当前所有下载
    void pauseAllDownload();
    // 删除下载
    void deleteDownload(long voiceId);
    /**
     * An overload of deleteDownload that takes the record itself instead of its voice id.
     */
    void deleteDownload(Download download);
    // 根据声音id获取下载
    Download getDownloadByVoiceId(long voiceId);
    // 获取未完成的下载
    List<Download> getUnFinishedDownloads(int checkFile);
    // 添加download
    long addDownload(Download download);
    // 更新download
    void updateDownload(Download download, boolean isDownload);
    // 替换当前的download
    void replaceDownload(Download download, boolean isDownload);
    /**
     * 根据voice_id判断该下载是否完成
     *
     * @param voiceId
     * @return
     */
    boolean isDownloadFinished(long voiceId);
    //获取下载完成且文件存在的文件的个数
    int getDownloadSuccessAndFileExistCount();

    //添加Download变化的监听
    void addOnDownloadDataChangedListener(DownloadStorage.OnDownloadDataChangedListener listener);

}

/*
 * Per-item view state around one BaseMedia: selection, visibility and the progress of downloading
 * its original image.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

/**
 * 多媒体包装类,用来保存多媒体类的一些操作数据
 */

public class MediaItemState {

    /**
     * 多媒体
     */
    public BaseMedia media;
    /**
     * 是否选择
     */
    public boolean selected;
    /**
     * 是否隐藏
     */
    public boolean hidden;
    /**
     * 是否固定
     */
    public boolean pinned;

    /**
     * 是否正在加载
     */
    public boolean loading;

    /**
     * 是否标记了
     */
    public boolean marked;

    /**
     * 进度
     */
    public int progress;

    /**
     * 是否下载完成
     */
    public boolean done;

    /**
     * 原图地址
     */
    public String originalPath;


    /**
     * Puts the item in the finished state: progress 100, not loading, done.
     */
    public void markDone() {
        progress = 100;
        loading = false;
        done = true;
    }

    /**
     * Returns the item to the not-started state after a failed download; the selected, hidden,
     * pinned, marked and originalPath fields are left as they are.
     */
    public void reset() {
        progress = 0;
        loading = false;
        done = false;

    }
}

/*
 * Plain data holder for one file download: record id, local save path, source URL, bytes
 * downloaded so far, total size and modification time, all set through constructors or setters
 * with no validation.
 */
package com.dorvinia.lizhifm.download.db;

/**
 * 下载记录
 */
public class DownloadRecord {
    /**
     * Record identifier; the no-argument constructor leaves it and the other numeric fields at 0
     * and the strings null.
     */
    private int id;
    /**
     * 保存的路径
     */
    private String path;
    /**
     * 文件Url
     */
    private String url;
    /**
     * 当前下载大小
     */
    private long currentSize;
    /**
     * 文件总大小
     */
    private long size;

    /**
     * 文件修改时间
     */
    private long modifyTime;

    public DownloadRecord() {
    }

    /**
     * Leaves currentSize and size at 0; the six-argument constructor sets both when they are
     * known.
     */
    public DownloadRecord(int id, String path, String url, long modifyTime) {
        super();
        this.id = id;
        this.path = path;
        this.url = url;
        this.modifyTime = modifyTime;
    }

    /**
     * Sets every field; nothing here checks that currentSize stays within size.
     */
    public DownloadRecord(int id, String path, String url, long currentSize, long size, long modifyTime) {
        this.id = id;
        this.path = path;
        this.url = url;
        this.currentSize = currentSize;
        this.size = size;
        this.modifyTime = modifyTime;
    }

    /**
     * 获取记录ID
     */
    public int getId() {
        return id;
    }

    /**
     * 设置记录ID
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取当前下载长度
     */
    public long getCurrentSize() {
        return currentSize;
    }

    /**
     * 设置当前下载长度
     */
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

}

/*
 * Holds a mutable snapshot of one download's progress: status code, percent, bytes finished
 * against total length, a time stamp, whether the server accepts ranged requests, the last error
 * and the callback to notify. copy() and clone() both produce a shallow field-by-field duplicate
 * through Object.clone, so a copy can be handed on while the original keeps changing.
 */
package com.dorvinia.lizhifm.download.architecture;

import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadException;

public class DownloadStatus implements Cloneable {

    // 当前状态
    private int status;
    // 当前的进度
    private int percent;
    // 当前下载的大小
    private long finished;
    // 文件总长度
    private long length;
    // 时间
    private long time;
    // 是否可以分块下载
    private boolean acceptRanges;
    // 保存的错误信息
    private DownloadException exception;
    // 回调函数
    private CallBack callBack;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * time has no getter; it is written here and read only by toString.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isAcceptRanges() {
        return acceptRanges;
    }

    public void setAcceptRanges(boolean acceptRanges) {
        this.acceptRanges = acceptRanges;
    }

    /**
     * Returns the stored DownloadException widened to Exception, so callers need a cast to reach
     * DownloadException members.
     */
    public Exception getException() {
        return exception;
    }

    public void setException(DownloadException exception) {
        this.exception = exception;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Object.clone copies the primitive fields by value but shares the exception and callBack
     * references, so both copies point to the same objects; if clone threw, ret would stay null
     * and null would be returned.
     */
    public DownloadStatus copy() {
        Object ret = null;
        try {
            ret = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return (DownloadStatus) ret;
    }

    @Override
    public String toString() {
        return "DownloadStatus{" +
                "status=" + status +
                ", time=" + time +
                ", length=" + length +
                ", finished=" + finished +
                ", percent=" + percent +
                ", acceptRanges=" + acceptRanges +
                ", exception=" + exception +
                ", callBack=" + callBack +
                '}';
    }
}

/*
 * Uploads a local file to the server in chunks for one upload id. startScene reads the chunk at
 * offset, sizes it from how long the previous chunk took, and sends it with its MD5. onResponse
 * moves offset forward from the server's reply; while the flag stays 0, onChunkUploaded saves
 * progress and fires retryTimer at once, which runs startScene for the next chunk. Once offset
 * reaches the file size, a closing request carries the whole file's MD5 with flag 1. Network
 * errors are retried after 10 s; success, a server failure code, a server cancel and exhausted
 * retries all end in onFinished.
 */
package com.dorvinia.lizhifm.uploadlibrary.scene;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.RxTimer;
import com.dorvinia.lizhifm.sdk.platformtools.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.error.UploadErrorHelper;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.reqresp.AsyncUploadRequestSetup;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.request.AsyncUploadRequestPb;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.response.AsyncUploadResponseWrapper;
import com.dorvinia.lizhifm.uploadlibrary.network.support.UploadLogger;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AsyncUploadScene extends NetScene implements ResponseHandle {
    /**
     * Chunk sizes are in bytes. adjustChunkLength keeps a chunk between 2K and 200K before cutting
     * it to the bytes left in the file, and scheduleRetry drops back to the 2K minimum.
     */
    private static int MIN_CHUNK_LENGTH = 2 * 1024;// 2k
    private static int CHUNK_LENGTH_STEP = 2 * MIN_CHUNK_LENGTH;// 4K
    private static int MAX_CHUNK_LENGTH = 200 * 1024;// 200K
    /**
     * Thresholds in milliseconds, compared against chunkUploadTime, the time from one chunk's
     * dispatch to the handling of its response.
     */
    private static int FAST_UPLOAD_TIME_MS = 1000;
    private static int MEDIUM_UPLOAD_TIME_MS = 1300;
    private static int SLOW_UPLOAD_TIME_MS = 1500;
    private static int VERY_SLOW_UPLOAD_TIME_MS = 2000;
    /**
     * The first chunk is 2K, or the whole file if it is smaller, because the first round has no
     * timing and adjustChunkLength leaves the size unchanged.
     */
    public int chunkLength = MIN_CHUNK_LENGTH;
    public BaseUpload upload;
    private RandomAccessFile uploadFile;
    /**
     * Runs startScene when it fires. onChunkUploaded starts it with no delay to send the next
     * chunk, and scheduleRetry starts it with a 10 s delay after a network error; cancel stops it.
     */
    private RxTimer retryTimer = new RxTimer(new TriggerExecutor() {
        @Override
        public boolean execute() {
            startScene();
            return true;
        }
    }, false);
    /**
     * Derived at each dispatch from the previous round's dispatchTime and responseTime; 0 means no
     * timing is available.
     */
    private long chunkUploadTime;
    private long dispatchTime;
    /**
     * Set only when a chunk response is handled and cleared at each dispatch. A round that ends in
     * a retry therefore leaves it 0, and the next dispatch keeps the current chunk size.
     */
    private long responseTime;
    /**
     * Time of the last onProgress report, used to limit progress callbacks to about one per
     * second.
     */
    private long lastProgressTime;
    /**
     * Counts consecutive failed rounds. Only an rcode 0 reply resets it, and the fourth failure
     * ends the upload.
     */
    private int retryCount;
    private boolean deleteOnCancel;
    private boolean canceled;
    public long uploadId;
    /**
     * Byte position of the next chunk in the file. It starts at the upload's stored currentSize,
     * so a scene built from a partly sent upload continues from there.
     */
    public int offset;
    /**
     * Sent with each request and replaced by the server's flag when the reply has one. startScene
     * sets it to 1 once offset reaches the file size, and onResponse routes 1 to success, 2 to
     * cancel and 0 to the next chunk.
     */
    public int flag;

    public AsyncUploadScene(BaseUpload upload, int flag, boolean deleteOnCancel) {
        // With a null upload nothing is set and uploadId stays 0, so startScene sends nothing and
        // returns -1.
        if (upload != null) {
            setReqResp(new AsyncUploadRequestSetup());
            LogUtils.debug("UploadManager ITRequestAsyncUploadScene upload =%s", upload.toString());
            this.upload = upload;
            uploadId = upload.uploadId;
            offset = upload.currentSize;
            this.flag = flag;
            this.deleteOnCancel = deleteOnCancel;
            LogUtils.debug("UploadManager ITRequestAsyncUploadScene uploadId=%s,offset=%s,flag=%s,delete=%s，this=%s"
                    , uploadId, offset, flag, deleteOnCancel, this);
        }
    }

    /**
     * Synchronized with cancel, so the file cannot be closed while a chunk is being read from it.
     * Returns -1 without sending when uploadId is not positive or the scene is canceled.
     */
    @Override
    public synchronized int startScene() {
        String md5 = null;
        byte[] buffer = null;
        int ret = -1;
        long delay = 0;
        LogUtils.debug("UploadManager ITRequestAsyncUploadScene dispatch threadId=%s， uploadId=%s"
                , Thread.currentThread().getName(), uploadId);
        if (uploadId > 0 && !canceled) {
            if (upload != null) {
                if (offset < upload.size) {
                    try {
                        // The file is opened once and stays open across rounds until cancel closes
                        // it.
                        if (uploadFile == null) {
                            uploadFile = new RandomAccessFile(upload.uploadPath, "r");
                        }
                        // Uses the previous round: a chunk dispatched at 10000 and handled at
                        // 10800 gives 800 ms, which doubles the next chunk. With no recorded
                        // response the value is 0 and the size stays the same.
                        chunkUploadTime = responseTime == 0 ? delay : responseTime - dispatchTime;
                        dispatchTime = System.currentTimeMillis();
                        responseTime = 0;
                        LogUtils.debug("UploadManager dispatch length = %s,chunckUploadTime=%s", chunkLength, chunkUploadTime);
                        UploadLogger.log("UploadManager dispatch length = " + chunkLength + ",chunckUploadTime=" + chunkUploadTime);
                        // Resizing has to come before the read, so that the bytes read, their MD5
                        // and the length sent all agree.
                        adjustChunkLength();
                        buffer = StreamUtils.readBytes(uploadFile, offset, chunkLength);
                        if (buffer != null && buffer.length != 0) {
                            LogUtils.debug("UploadManager buffer.length=%s,length=%s", buffer.length, chunkLength);
                            md5 = DigestUtils.digestBytes(buffer);
                        }
                    } catch (Exception e) {
                        // A read error is only logged; the request below is still sent, without
                        // fresh data or MD5.
                        LogUtils.error(e);
                    }
                } else {
                    // Closing round: no chunk is read, so buffer stays null and no data is
                    // attached. The length becomes the whole file, and the MD5 covers the file
                    // from byte 0 to its size.
                    flag = 1;
                    chunkLength = upload.size;
                    try {
                        if (uploadFile == null) {
                            uploadFile = new RandomAccessFile(upload.uploadPath, "r");
                        }
                        md5 = DigestUtils.digestBytes(StreamUtils.readBytes(uploadFile, 0, chunkLength));
                        LogUtils.debug("ITRequestAsyncUploadScene md5 = %s", md5);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
            LogUtils.debug("UploadManager ITRequestAsyncUploadScene dispatch upload offset=%s,length=%s,md5=%s,uploadId=%s,flag=%s,time = %s,scene=%s"
                    , offset, chunkLength, md5, uploadId, flag, chunkUploadTime, this);
            // The same request object is reused every round. md5 and data are assigned only when
            // they were computed here; otherwise they keep their last values.
            AsyncUploadRequestPb requestPb = (AsyncUploadRequestPb) getReqResp().getRequest();
            requestPb.uploadId = uploadId;
            requestPb.offset = offset;
            requestPb.length = chunkLength;
            if (md5 != null) {
                requestPb.md5 = md5;
            }
            if (buffer != null && buffer.length > 0) {
                requestPb.data = ByteString.copyFrom(buffer);
            }
            requestPb.flag = flag;
            ret = sendRequest(getReqResp(), this);
        } else {
            LogUtils.debug("dispatch return -1");
        }
        return ret;
    }

    @Override
    public int getType() {
        return getReqResp().getOP();
    }

    /**
     * Time left until the upload's absolute deadline upload.timeout: a deadline 30000 ms ahead
     * gives 30000. Without an upload the base class value applies.
     */
    @Override
    public long getTimeoutMillis() {
        if (upload != null) {
            return upload.timeout - System.currentTimeMillis();
        }
        return super.getTimeoutMillis();
    }

    /**
     * Every request is reported as EOk and the limit below is Integer.MAX_VALUE, so this scene
     * adds no restriction of its own to dispatch.
     */
    @Override
    protected MultiDispatchState checkSecurity(ITReqResp itReqResp) {
        return MultiDispatchState.EOk;
    }

    @Override
    protected int getSecurityLimit() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        LogUtils.debug("UploadManager ITRequestAsyncUploadScene onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,threadId=%s,flag=%s,isCancel=%s"
                , netId, errType, errCode, errMsg, Thread.currentThread().getName(), flag, canceled);
        // errType 0 and 4 count as a delivered response. Anything else goes to the retry branch,
        // and any response after cancel is dropped.
        if ((errType == 0 || errType == 4) && itReqResp != null && !canceled) {
            AsyncUploadResponseWrapper responseWrapper = (AsyncUploadResponseWrapper) itReqResp.getResponse();
            LZAsyncUploadPtlbuf.ResponseAsyncUpload response = responseWrapper.response;
            if (response != null) {
                int rcode = response.getRcode();
                LogUtils.debug("UploadManager ITRequestAsyncUploadScene onResponse rcode=%s", rcode);
                // Codes 1, 2 and 3 have no break, so all three end in onUploadFailed with
                // needRetry false. Code 0 resets retryCount and falls into 4, so both move the
                // upload forward. Any other code does nothing, and no further round is scheduled.
                switch (rcode) {
                    case 1:
                        LogUtils.debug("UploadManager id illegal");
                    case 2:
                        LogUtils.debug("UploadManager timeout");
                    case 3:
                        LogUtils.debug("UploadManager Failed");
                        onUploadFailed(errType, errCode, errMsg, upload, false);
                        break;
                    case 0:
                        retryCount = 0;
                    case 4:
                        if (response.hasOffset() && response.hasLength()) {
                            // The next offset is the end of the range the server acknowledged,
                            // capped at the file size. Offset 1000000 plus length 16384 on a
                            // 1010000-byte file gives 1010000.
                            offset = response.getOffset() + response.getLength();
                            offset = offset > upload.size ? upload.size : offset;
                        }
                        // Without a flag in the reply the previous flag is kept: a reply to a
                        // normal chunk stays at 0, and a reply to the closing request stays at 1.
                        if (response.hasFlag()) {
                            flag = response.getFlag();
                        }
                        LogUtils.debug("UploadManager ITRequestAsyncUploadScene onResponse offset=%s,flag=%s", offset, flag);
                        // Any other flag value ends nothing and schedules nothing.
                        switch (flag) {
                            case 1:
                                onUploadSuccess(errType, errCode, errMsg);
                                break;
                            case 2:
                                onUploadCanceled(errType, errCode, errMsg);
                                break;
                            case 0:
                                onChunkUploaded(response);
                                break;
                        }
                        break;
                }
            }
        } else if (!canceled) {
            // Reached for an error type other than 0 or 4, or for a missing reqResp. Failures one
            // to three are retried; the fourth in a row fails the upload with needRetry true.
            retryCount++;
            if (retryCount <= 3) {
                scheduleRetry();
            } else {
                onUploadFailed(errType, errCode, errMsg, upload, true);
            }
        }
    }

    private void scheduleRetry() {
        LogUtils.error("UploadManager ITRequestAsyncUploadScene onresponse net error mRetryTimes =%s", retryCount);
        // 重传要从最小块开始
        chunkLength = MIN_CHUNK_LENGTH;
        // When the timer fires, startScene resends from the unchanged offset, since only a handled
        // reply moves it. Because responseTime was cleared, the 2K size is not changed on that
        // dispatch.
        retryTimer.start(10 * 1000);
        if (null != LzUploadManager.uploadStatusListener) {
            LzUploadManager.uploadStatusListener.onRetry(upload, retryCount, false);
        }
    }

    /**
     * The listener gets onFailed first, then deleteUpload runs, then onFinished. needRetry is
     * false for a server failure code and true when the network retries ran out.
     */
    private void onUploadFailed(int errType, int errCodem, String errMsg, BaseUpload upload, boolean needRetry) {
        if (null != LzUploadManager.uploadStatusListener) {
            LzUploadManager.uploadStatusListener.onFailed(upload, needRetry, UploadErrorHelper.createError(errType, errCodem, errMsg));
        }
        upload.deleteUpload();
        onFinished(errType, errCodem, errMsg);
    }

    /**
     * Reached when the server returns flag 2; the listener is told whether deleteOnCancel was
     * requested.
     */
    private void onUploadCanceled(int errType, int errCodem, String errMsg) {
        if (null != LzUploadManager.uploadStatusListener) {
            LzUploadManager.uploadStatusListener.onCancel(upload, deleteOnCancel);
        }
        upload.deleteUpload();
        onFinished(errType, errCodem, errMsg);
    }

    /**
     * successUpload runs before the listener's onSuccess, then onFinished reports completion.
     */
    private void onUploadSuccess(int errType, int errCodem, String errMsg) {
        upload.successUpload();
        if (null != LzUploadManager.uploadStatusListener) LzUploadManager.uploadStatusListener.onSuccess(upload);
        onFinished(errType, errCodem, errMsg);
    }

    /**
     * Skipped entirely when uploadStatus is 4, and then no next chunk is scheduled, so the loop
     * stops. Otherwise replaceUpload is called with currentSize at the new offset, which the
     * constructor reads when a scene is built from this upload.
     */
    private void onChunkUploaded(LZAsyncUploadPtlbuf.ResponseAsyncUpload response) {
        if (upload != null && upload.uploadStatus != 4) {
            upload.uploadStatus = 2;
            upload.currentSize = offset;
            // Recorded before the next dispatch, so startScene can time this chunk.
            responseTime = System.currentTimeMillis();
            upload.replaceUpload();
            if (System.currentTimeMillis() - lastProgressTime > 1000) {
                // Acknowledged length divided by elapsed milliseconds, times 1000: 16384 over 800
                // ms gives 20480. Progress is currentSize over size, so 512000 of 1024000 gives
                // 0.5.
                float kbps = (response.getLength() * 1.0f / (float) (responseTime - dispatchTime)) * 1000;
                float progress = upload.currentSize * 1.0f / upload.size;
                if (null != LzUploadManager.uploadStatusListener) {
                    LzUploadManager.uploadStatusListener.onProgress(upload, progress, kbps);
                }
                lastProgressTime = System.currentTimeMillis();
            }
            // A delay of 0 sends the next chunk right away through startScene.
            retryTimer.start(0);
        }
    }

    /**
     * cancel runs before sceneEnd.end, so the file is closed, the timer stopped and later replies
     * ignored by the time the end is reported.
     */
    private void onFinished(int errType, int errCodem, String errMsg) {
        if (null != LzUploadManager.uploadStatusListener) {
            LzUploadManager.uploadStatusListener.onComplete(upload);
        }
        cancel();
        sceneEnd.end(errType, errCodem, errMsg, this);
    }

    /**
     * Drops the round in flight, so a late reply to it is not delivered; cancel() below stops the
     * rounds that would follow.
     */
    public void abort() {
        super.cancel();
    }

    /**
     * Sets canceled, so startScene stops sending and onResponse ignores replies. Unlike abort, it
     * does not call the base class's cancel.
     */
    public synchronized void cancel() {
        LogUtils.debug("cancelScene isCancel=true");
        UploadLogger.log("----------end cancel upload---------------");
        canceled = true;
        try {
            if (null != uploadFile) {
                uploadFile.close();
                uploadFile = null;
            }
        } catch (IOException e) {
            LogUtils.error(e);
        }
        retryTimer.cancel();
    }

    /**
     * Up to 1000 ms doubles the size. 1000 to 1300 ms adds 4K, and 1300 to 1500 ms subtracts 4K
     * with a 2K floor. 1500 to 2000 ms takes three quarters, also with the 2K floor, and over
     * 2000 ms resets to 2K. 0 or less leaves it unchanged.
     */
    private void adjustChunkLength() {
        // Starting from 8192 bytes: 800 ms gives 16384, 1200 ms gives 12288, 1400 ms gives 4096,
        // 1800 ms gives 6144 and 2500 ms gives 2048.
        if (chunkUploadTime > 0 && chunkUploadTime <= FAST_UPLOAD_TIME_MS) {
            chunkLength = chunkLength * 2;
        } else if (chunkUploadTime > FAST_UPLOAD_TIME_MS && chunkUploadTime <= MEDIUM_UPLOAD_TIME_MS) {
            chunkLength = chunkLength + CHUNK_LENGTH_STEP;
        } else if (chunkUploadTime > MEDIUM_UPLOAD_TIME_MS && chunkUploadTime <= SLOW_UPLOAD_TIME_MS) {
            chunkLength = (chunkLength - CHUNK_LENGTH_STEP) > MIN_CHUNK_LENGTH ? (chunkLength - CHUNK_LENGTH_STEP) : MIN_CHUNK_LENGTH;
        } else if (chunkUploadTime > SLOW_UPLOAD_TIME_MS && chunkUploadTime <= VERY_SLOW_UPLOAD_TIME_MS) {
            // This step keeps the 2K floor: 2048 stays 2048.
            chunkLength = Math.max(chunkLength * 3 / 4, MIN_CHUNK_LENGTH);
        } else if (chunkUploadTime > VERY_SLOW_UPLOAD_TIME_MS) {
            chunkLength = MIN_CHUNK_LENGTH;
        }

        // Cap at 204800 bytes: a 163840 chunk doubled to 327680 becomes 204800.
        chunkLength = chunkLength > MAX_CHUNK_LENGTH ? MAX_CHUNK_LENGTH : chunkLength;
        // 最后一块剩余大小
        chunkLength = offset + chunkLength > upload.size ? upload.size - offset : chunkLength;
        LogUtils.debug("UploadManager changeChunckLength new length =%s,MAX_CHUNCK_LENGTH =%s", chunkLength, MAX_CHUNK_LENGTH);
    }
}

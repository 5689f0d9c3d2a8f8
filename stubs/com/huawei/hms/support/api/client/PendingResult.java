// Stand-in for Huawei HMS core's PendingResult (not served): the answer of one call, told to the
// callback once it is there (at once when it came first).
package com.huawei.hms.support.api.client;

public class PendingResult<R extends Result> {

    private R result;
    private ResultCallback<R> callback;

    public synchronized void setResultCallback(ResultCallback<R> callback) {
        this.callback = callback;
        if (result != null) {
            callback.onResult(result);
        }
    }

    public synchronized void setResult(R result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}

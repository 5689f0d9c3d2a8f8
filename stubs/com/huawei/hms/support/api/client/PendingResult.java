// Stand-in for Huawei HMS core's PendingResult (not served). Without HMS core no answer ever
// comes, so the callback is kept and never called.
package com.huawei.hms.support.api.client;

public class PendingResult<R extends Result> {

    public void setResultCallback(ResultCallback<R> callback) {
    }
}

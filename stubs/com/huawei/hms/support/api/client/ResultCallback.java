// Stand-in for Huawei HMS core's ResultCallback (not served).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

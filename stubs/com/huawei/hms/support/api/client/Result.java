// Stand-in for Huawei HMS core's Result (not served): the answer of one API call.
package com.huawei.hms.support.api.client;

public abstract class Result {
}

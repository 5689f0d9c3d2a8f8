// Stand-in for Huawei push's TokenResult (not served).
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {
}

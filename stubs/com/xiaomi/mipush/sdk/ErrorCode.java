// Stand-in for the Xiaomi push SDK's ErrorCode (not served): the result codes of its commands.
package com.xiaomi.mipush.sdk;

public class ErrorCode {

    public static final long SUCCESS = 0L;
    public static final long ERROR_AUTHERICATION_ERROR = 70000004L;
}

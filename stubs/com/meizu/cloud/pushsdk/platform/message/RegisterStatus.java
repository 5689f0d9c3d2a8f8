// Stand-in for the Meizu push SDK's RegisterStatus (not served): how a registration ended, and
// the push id when it went through.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    public static final String SUCCESS_CODE = "200";

    private final String code;
    private final String message;
    private final String pushId;

    public RegisterStatus(String code, String message, String pushId) {
        this.code = code;
        this.message = message;
        this.pushId = pushId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }
}

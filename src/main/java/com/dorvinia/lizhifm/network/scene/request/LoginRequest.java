/*
 * Serializes a login request: each credential or option field is copied into the protobuf message
 * only when it holds a value, then the common head is attached. When versionId is positive, it is
 * also saved to the app's shared preferences every time the payload is built.
 */
package com.dorvinia.lizhifm.network.scene.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class LoginRequest extends BaseRequest {
    public String account;
    public String password;
    public String thirdPartyId;
    public byte[] signature;
    public int loginType;
    public int versionId;
    public LZModelsPtlbuf.bindPlatform bindPlatform;
    public int timestamp;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestLogin.Builder builder = LZUserCommonPtlbuf.RequestLogin.newBuilder();
        if (account != null) {
            builder.setAccount(account);
        }
        if (password != null) {
            builder.setPassword(password);
        }
        if (thirdPartyId != null) {
            builder.setThirdPartyId(thirdPartyId);
        }
        // Both null and zero-length signatures are omitted; a present one is copied into a
        // ByteString.
        if (signature != null && signature.length > 0) {
            builder.setSignature(ByteString.copyFrom(signature));
        }
        // A loginType of 0 or below is left out, as are timestamp and versionId values of 0 or
        // below.
        if (loginType > 0) {
            builder.setLoginType(loginType);
        }
        if (bindPlatform != null) {
            builder.setBindPlatform(bindPlatform);
        }
        if (timestamp > 0) {
            // The int field is widened to long for the message, so the timestamp is limited to the
            // int range.
            builder.setTimestamp((long) timestamp);
        }
        // A side effect of building the payload: versionId is written under login_version_id with
        // mode 0, so building the payload twice writes it twice.
        if (versionId > 0) {
            AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                0).edit().putInt("login_version_id", versionId)
                .apply();
            builder.setVersionId(versionId);
        }
        // The head is added last and read from the inherited fields at that moment.
        builder.setHead(buildHead());

        return builder.build().toByteArray();
    }
}

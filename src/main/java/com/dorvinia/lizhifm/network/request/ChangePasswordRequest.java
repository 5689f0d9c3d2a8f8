package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

/**
 * Request of op 81: the old and the new password; a null one is left out.
 */
public class ChangePasswordRequest extends BaseRequest {

    public String oldPassword;
    public String newPassword;

    @Override
    public byte[] getPayload() {
        LZUserPtlbuf.RequestChangePassword.Builder builder = LZUserPtlbuf.RequestChangePassword.newBuilder();
        if (oldPassword != null) {
            builder.setOldPassword(oldPassword);
        }
        if (newPassword != null) {
            builder.setNewPassword(newPassword);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}

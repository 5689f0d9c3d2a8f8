package com.dorvinia.lizhifm.uploadlibrary.error;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.uploadlibrary.R;

/**
 * Turns the end of a failed upload scene into the message the status listener shows.
 */
public class UploadErrorHelper {

    /**
     * The server's message when it gave one; otherwise a message naming the error type and code.
     * errType 0 and 4 are replies from the server, any other type a failure on the way.
     */
    public static String createError(int errType, int errCode, String errMsg) {
        if (!StringUtils.isEmpty(errMsg)) {
            return errMsg;
        }
        int res = (errType == 0 || errType == 4) ? R.string.upload_error_server : R.string.upload_error_network;
        return AppContext.getContext().getString(res, errType, errCode);
    }
}

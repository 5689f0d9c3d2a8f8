package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.wbtech.ums.UmsAgent;

/**
 * Analytics of uploads that went through the third-party store.
 */
public class UploadReporter {

    public static void reportSuccess() {
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_UPLOAD_THIRD_PLATFORM_SUCCESS");
    }
}

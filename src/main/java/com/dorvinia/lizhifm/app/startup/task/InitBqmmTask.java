package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;

/**
 * Sets whether chat messages may carry BQMM stickers. The sticker SDK is not part of this build,
 * so sticker messages are switched off in the social module before the core starts.
 */
public class InitBqmmTask extends StartupTask {

    @Override
    public boolean execute2() {
        IRYMessageUtilService service = ModuleServiceUtil.SocialService.ryMessageUtilService;
        if (service == null) {
            return false;
        }
        service.setBqmmEnabled(false);
        return true;
    }

    @Override
    public String toString() {
        return "InitBqmm";
    }
}

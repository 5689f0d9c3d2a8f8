package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.social.IRYMessageUtilService;

import io.rong.imlib.RongIMClient;

/**
 * Prepares the IM client before the core starts: registers the social module's message types
 * and its listeners for received and recalled messages. The vendor push channels
 * (RongPushClient with each vendor's app id and key) are not registered: the code holds none of
 * those ids or keys, so the IM service delivers through its own connection only.
 */
public class InitRongPushTask extends StartupTask {

    @Override
    public boolean execute2() {
        IRYMessageUtilService service = ModuleServiceUtil.SocialService.ryMessageUtilService;
        if (service == null) {
            return false;
        }
        RongIMClient.registerMessageType(service.getEmojiMessageClass());
        RongIMClient.registerMessageType(service.getGifMessageClass());
        RongIMClient.registerMessageType(service.getLinkCardMessageClass());
        RongIMClient.setOnReceiveMessageListener(service.getReceiveMessageListenerReceiveImpl());
        RongIMClient.setOnRecallMessageListener(service.getReceiveMessageListenerRecallImpl());
        return true;
    }

    @Override
    public String toString() {
        return "InitRongPush";
    }
}

/*
 * Declares the social module's storage registry, built on IBaseDBService. Each getter hands out
 * one storage interface covering friends, friend messages, groups and their roles, voice
 * relations, system messages, conversations, program messages, platforms or notifications. Callers
 * reach social persistence through this single entry point. Whether a getter returns a shared or a
 * fresh instance is left to the implementation.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IConversationStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IFriendMessageStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IFriendStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IMessageGroupListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IMessageListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.INotifyListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IProgramMessageStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IQunStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IQunUserRoleStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialPlatStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.IUserVoiceRelationStorage;

/**
 * Describe:社交相关存储服务模块
 */
public interface ISocialModuleDBService extends IBaseDBService {


    /**
     * 好友相关存储服务
     *
     */
    IFriendStorage getFriendStorage();

    /**
     * 好友消息相关存储服务
     *
     */
    IFriendMessageStorage getFriendMessageStorage();

    /**
     * 讨论组相关存储服务
     *
     */
    IQunStorage getQunStorage();

    /**
     * Storage for user roles within a qun, the companion to getQunStorage.
     */
    IQunUserRoleStorage getQunUserRoleStorage();

    /**
     * 用户和声音关系相关存储服务
     *
     */
    IUserVoiceRelationStorage getUserVoiceRelationStorage();


    /**
     *  系统消息列表的存储服务
     *
     */
    IMessageListStorage getMessageListStorage();

    /**
     *  系统消息分组列表的存储服务
     *
     */
    IMessageGroupListStorage getMessageGroupListStorage();


    /**
     * Storage behind the conversation list.
     */
    IConversationStorage getConversationStorage();


    IProgramMessageStorage getProgramMessageStorage();


    /**
     * Returns the platform storage declared by ISocialPlatStorage.
     */
    ISocialPlatStorage getSocialPlatStorage();

    /**
     * Storage for the notification list.
     */
    INotifyListStorage getNotifyListStorage();
}

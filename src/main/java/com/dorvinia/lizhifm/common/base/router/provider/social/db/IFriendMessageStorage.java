package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;

/**
 * Stored friend requests, acceptances and deletions.
 */
public interface IFriendMessageStorage {

    void addFriendMsg(FriendMessage message);
}

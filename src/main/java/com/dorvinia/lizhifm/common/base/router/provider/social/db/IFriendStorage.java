package com.dorvinia.lizhifm.common.base.router.provider.social.db;

/**
 * Friend relations of the session user.
 */
public interface IFriendStorage {

    void addFriend(long userId);

    void removeRelation(long userId);

    boolean isFriendRelationWithSessionUser(long userId);
}

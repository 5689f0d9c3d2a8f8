package com.dorvinia.lizhifm.common.base.router.provider.social.db;

/**
 * Roles of users within group chats.
 */
public interface IQunUserRoleStorage {
}

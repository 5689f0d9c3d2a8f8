package com.dorvinia.lizhifm.common.base.router.provider.social.db;

/**
 * Group chats (qun) the session user belongs to.
 */
public interface IQunStorage {
}

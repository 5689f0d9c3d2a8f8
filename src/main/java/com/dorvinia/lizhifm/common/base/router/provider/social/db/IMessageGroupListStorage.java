package com.dorvinia.lizhifm.common.base.router.provider.social.db;

/**
 * Grouped system message lists.
 */
public interface IMessageGroupListStorage {
}

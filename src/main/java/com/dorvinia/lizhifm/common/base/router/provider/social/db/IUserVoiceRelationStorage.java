package com.dorvinia.lizhifm.common.base.router.provider.social.db;

/**
 * Relations between users and voices.
 */
public interface IUserVoiceRelationStorage {
}

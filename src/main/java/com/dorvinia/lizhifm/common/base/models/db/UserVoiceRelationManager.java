package com.dorvinia.lizhifm.common.base.models.db;

import com.dorvinia.lizhifm.common.base.router.provider.social.db.IUserVoiceRelationStorage;

/**
 * Relations between users and voices, the storage the social module hands out through
 * ISocialModuleDBService.getUserVoiceRelationStorage().
 */
public class UserVoiceRelationManager implements IUserVoiceRelationStorage {

    private static final UserVoiceRelationManager INSTANCE = new UserVoiceRelationManager();

    public static UserVoiceRelationManager getInstance() {
        return INSTANCE;
    }
}

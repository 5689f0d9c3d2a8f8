/*
 * Declares storage for a user's authorized social platforms, keyed by user id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.models.bean.social.SocialPlatform;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Describe:授权平台的存储服务
 */
public interface ISocialPlatStorage {

    List<SocialPlatform> getSocialPlatsByUserId(long userId);

    /**
     * Writes protobuf socialPlatform entries under userId; getSocialPlatsByUserId reads them back
     * as beans.
     */
    void  addPlatProfiles(long userId, List<LZModelsPtlbuf.socialPlatform> socialPlatformList);
}

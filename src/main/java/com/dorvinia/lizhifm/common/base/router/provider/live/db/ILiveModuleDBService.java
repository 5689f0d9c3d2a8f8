package com.dorvinia.lizhifm.common.base.router.provider.live.db;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;

/**
 * Describe:直播相关存储服务模块
 */
public interface ILiveModuleDBService extends IBaseDBService {

}

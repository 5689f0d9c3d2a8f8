/*
 * Database-side contract, extending IBaseDBService, whose one added method returns the
 * IAnimEffectStorage.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.db.IAnimEffectStorage;

public interface IHostModuleDBService extends IBaseDBService {

    IAnimEffectStorage getAnimEffectStorage();
}

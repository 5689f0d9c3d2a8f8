/*
 * Contract for a moment cache: add a Moment with notification, and look one up by long id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IMomentsCacheService extends IBaseService {

     void addMomentAndNotify(Moment moment);

     Moment getMoment(long materialId);
}

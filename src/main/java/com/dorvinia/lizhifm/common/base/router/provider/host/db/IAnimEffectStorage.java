/*
 * Declares a lookup that returns an AnimEffect for a numeric id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host.db;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;

public interface IAnimEffectStorage {
    AnimEffect getAnimEffect(long id);
}

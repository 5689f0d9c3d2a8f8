package com.dorvinia.lizhifm.applike;

import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.db.IAnimEffectStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

/**
 * The host's database side: it adds the animation-effect table to the tables LocalDbManager opens
 * the app database with, and hands out that storage.
 */
public class HostModuleDBServiceImpl implements IHostModuleDBService {

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        BuildTable animEffect = new AnimEffectStorage.Table();
        tables.put(animEffect.getName(), animEffect);
    }

    @Override
    public IAnimEffectStorage getAnimEffectStorage() {
        return AnimEffectStorage.getInstance();
    }
}

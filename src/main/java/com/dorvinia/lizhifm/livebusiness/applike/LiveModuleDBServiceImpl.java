package com.dorvinia.lizhifm.livebusiness.applike;

import com.dorvinia.lizhifm.common.base.router.provider.live.db.ILiveModuleDBService;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

/**
 * The live module's database side. The live tables of this tree (live messages, statistics,
 * users, slots, announcements) are built by LocalDbManager itself, so the module adds none.
 */
public class LiveModuleDBServiceImpl implements ILiveModuleDBService {

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
    }
}

package com.dorvinia.lizhifm.common.base.router.provider;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

/**
 * A module's database side: it adds its own tables to the map LocalDbManager opens the app
 * database with, keyed by table name.
 */
public interface IBaseDBService {

    void initBuildTable(HashMap<String, BuildTable> tables);
}

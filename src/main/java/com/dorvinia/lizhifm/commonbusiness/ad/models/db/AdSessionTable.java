package com.dorvinia.lizhifm.commonbusiness.ad.models.db;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

/**
 * The table of the config session store, opened by SessionManager before the app database so the
 * start-up code (splash ads among it) can read the values that belong to no user.
 */
public class AdSessionTable extends SessionDBHelper.Table {

    public static final String TABLE = "ad_session";

    public AdSessionTable() {
        super(TABLE);
    }
}

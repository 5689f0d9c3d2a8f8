/*
 * Declares the table of member roles in group chats, keyed by (session_id, qun_id, user_id) so
 * each viewer has at most one role per member of each group. The shared instance holds the
 * database handle. deleteByQunId removes every member role of one group for the session given by
 * the caller's SessionDBHelper, leaving other groups and other sessions untouched. No method in
 * this file writes roles.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.db;

import com.dorvinia.lizhifm.common.base.router.provider.social.db.IQunUserRoleStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

/**
 * Roles of users within group chats, as seen by the session user.
 */
public class QunUserRoleStorage implements IQunUserRoleStorage {

    public static final String TABLE = "qun_user_roles";

    public static class TableBuilder implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "session_id INT8, "
                            + "qun_id INT8, "
                            + "user_id INT8, "
                            + "role INT, "
                            + "PRIMARY KEY (session_id, qun_id, user_id))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static final QunUserRoleStorage INSTANCE = new QunUserRoleStorage();

    public static QunUserRoleStorage getInstance() {
        return INSTANCE;
    }

    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    /**
     * Drops every role the session user holds for members of the group.
     */
    public void deleteByQunId(long qunId, SessionDBHelper session) {
        // The session id comes from the passed helper, not from SessionManager, so the caller
        // decides whose rows go; a group with no stored roles deletes nothing.
        db.delete(TABLE, "session_id = ? AND qun_id = ?",
                new String[]{String.valueOf(session.getSessionUid()), String.valueOf(qunId)});
    }
}

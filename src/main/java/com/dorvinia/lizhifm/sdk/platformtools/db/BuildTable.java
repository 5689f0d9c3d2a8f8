package com.dorvinia.lizhifm.sdk.platformtools.db;

/**
 * One table of a database opened through DatabaseWrapper: its name, the statements that create it
 * on a fresh database, and the steps that bring an older table up to the current version.
 */
public interface BuildTable {

    /**
     * The table's name, also the key it is registered under.
     */
    String getName();

    /**
     * Statements run, in order, when the table does not exist yet.
     */
    String[] onCreate();

    /**
     * Called when the database version grows and the table already exists.
     */
    void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion);
}

package com.dorvinia.lizhifm.sdk.platformtools.db;

/**
 * Told when stored rows change. The argument names what changed; "*" means everything.
 */
public interface StorageColumnListener {

    void notify(String observer);
}

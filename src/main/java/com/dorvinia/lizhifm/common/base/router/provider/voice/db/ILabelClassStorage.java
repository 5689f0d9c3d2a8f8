package com.dorvinia.lizhifm.common.base.router.provider.voice.db;

/**
 * The voice module's storage of label classes. The host has no voice module, so
 * LocalDbManager.getLabelClassStorage() answers null.
 */
public interface ILabelClassStorage {
}

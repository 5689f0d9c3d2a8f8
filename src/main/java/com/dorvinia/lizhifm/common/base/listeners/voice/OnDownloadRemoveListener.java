package com.dorvinia.lizhifm.common.base.listeners.voice;

/**
 * Told when a downloaded voice has been removed.
 */
public interface OnDownloadRemoveListener {
}

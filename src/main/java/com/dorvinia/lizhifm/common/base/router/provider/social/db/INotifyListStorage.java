/*
 * Declares storage of system notifications: addNotify stores one SystemMessage, and the listener
 * pair adds and removes NotifyDBListener objects.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;

/**
 * Stored system notifications of the session user.
 */
public interface INotifyListStorage {

    void addChangeListener(NotifyDBListener listener);

    void removeChangeListener(NotifyDBListener listener);

    void addNotify(SystemMessage message);
}

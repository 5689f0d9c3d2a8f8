package com.dorvinia.lizhifm.common.base.listeners.social;

import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;

/**
 * Told when the stored system notification list changes (INotifyListStorage).
 */
public interface NotifyDBListener {

    void add(SystemMessage message);

    void removeAllNotify();

    void updateNotify();

    void remove(SystemMessage message);
}

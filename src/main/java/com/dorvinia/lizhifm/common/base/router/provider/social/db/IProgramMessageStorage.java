/*
 * Declares storage of program comment messages: addProgramMessage stores one
 * GeneralCommentMessage, and the listener pair adds and removes ProgramMessageDBListener objects.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;

/**
 * Stored program comment messages.
 */
public interface IProgramMessageStorage {

    void addChangeListener(ProgramMessageDBListener listener);

    void removeChangeListener(ProgramMessageDBListener listener);

    void addProgramMessage(GeneralCommentMessage message);
}

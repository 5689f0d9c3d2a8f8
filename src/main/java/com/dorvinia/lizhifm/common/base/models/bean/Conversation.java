package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;

/**
 * A conversation row of the message list: the other side's id (a user or a group), its title,
 * the last message's text, and the message type that says which chat it opens.
 */
public class Conversation implements Serializable {
    public long id;
    public String title;
    public String content;
    public int messageType;
}

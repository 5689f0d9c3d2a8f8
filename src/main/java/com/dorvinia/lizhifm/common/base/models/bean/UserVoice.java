package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;

/**
 * A voice with the profile of the user who made it.
 */
public class UserVoice implements Serializable {
    public Voice voice;
    public UserPlus user;
}

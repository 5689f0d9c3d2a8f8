package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;

/**
 * A user with the profile parts around it: the user, the radio's waveband, the detail part
 * (identities) and the counts.
 */
public class UserPlus implements Serializable {
    public SimpleUser user = new SimpleUser();
    public String waveband;
    public UserPlusDetailProperty userPlusDetailProperty;
    public UserPlusExProperty userPlusExProperty;
}

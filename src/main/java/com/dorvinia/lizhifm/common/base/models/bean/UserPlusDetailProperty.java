package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The detail part of a user's profile: the identities the user is certified with, the first one
 * shown.
 */
public class UserPlusDetailProperty implements Serializable {
    public List<UserIdentity> identities = new ArrayList<>();
}

package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;

/**
 * The counts of a user's profile, kept by user id: fans and total plays.
 */
public class UserPlusExProperty implements Serializable {
    public long userId;
    public int fansCount;
    public long totalPlayCount;
}

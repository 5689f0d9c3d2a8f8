package com.dorvinia.lizhifm.common.base.models.bean.social;

import java.io.Serializable;

/**
 * A third-party platform a user has bound: the platform's id and the user's name on it.
 */
public class SocialPlatform implements Serializable {
    public long userId;
    public int platform;
    public String name;
}

package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;

/**
 * An identity a user is certified with; icon is the address of its badge picture.
 */
public class UserIdentity implements Serializable {
    public String icon;
}

package com.dorvinia.lizhifm.activebusiness.login.bean;

import com.dorvinia.lizhifm.network.bind.PlatformBind;

import java.io.Serializable;

/**
 * What a third platform told about the user who authorized there; carried from the login screen
 * to the bind-phone screen so the platform can be bound to the phone account.
 */
public class ThirdPlatformUserData implements Serializable {

    public enum Gender {
        GENDER_NONE,
        GENDER_MALE,
        GENDER_FEMALE
    }

    public String userId;
    public int platformId;
    public String platformName;
    public String userName;
    public String userIcon;
    public Gender gender = Gender.GENDER_NONE;
    /** Bind data of the platform. */
    public PlatformBind platformBind;
}

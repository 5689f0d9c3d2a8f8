package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;

/**
 * What a followed user is doing now: the user, a one-line status and an optional action (JSON)
 * that a click on the user opens instead of the profile.
 */
public class UserDoingThing {

    public UserPlus userPlus;
    public String status;
    public String action;

    public static UserDoingThing copyFrom(LZSNSModelsPtlbuf.userDoingThing doingThing) {
        UserDoingThing bean = new UserDoingThing();
        if (doingThing.hasUserPlus()) {
            bean.userPlus = new UserPlus();
            LZModelsPtlbuf.userPlus plus = doingThing.getUserPlus();
            if (plus.hasUser()) {
                SimpleUser user = new SimpleUser();
                user.userId = plus.getUser().getId();
                user.name = plus.getUser().getName();
                user.gender = plus.getUser().getGender();
                bean.userPlus.user = user;
            }
        }
        if (doingThing.hasStatus()) {
            bean.status = doingThing.getStatus();
        }
        if (doingThing.hasAction()) {
            bean.action = doingThing.getAction();
        }
        return bean;
    }

    /**
     * Makes the status fit the one-line cell: no status becomes empty, and line breaks and
     * surrounding blanks are dropped.
     */
    public void resetValuesStatus(Context context) {
        if (TextUtils.isEmpty(status)) {
            status = "";
            return;
        }
        status = status.replace('\n', ' ').replace('\r', ' ').trim();
    }
}

/*
 * Holds a user together with one radio, built from a LZModelsPtlbuf.simpleUserRadio and
 * convertible into a User. The factory copies every protobuf field and logs the result. getUser
 * carries over the id, name, portrait, gender and radio id, but not the radio name, band or flag.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserRadio
{
    public long userId;// 用户的ID
    public String userName;// 用户名称
    public Photo portrait;// 用户的头像，Photo
    public long radioId;// 电台ID
    public String radioName;// 电台名称
    public String radioBand;// 电台的频段
    public int radioFlag;
    public int gender;// 性别

    public static SimpleUserRadio createSimpleUserRadioFromPutobuf(LZModelsPtlbuf.simpleUserRadio simpleUserRadio)
    {
        SimpleUserRadio mSimpleUserRadio = new SimpleUserRadio();
        // Scalar fields are read without has checks, so any absent ones arrive as protobuf
        // defaults; only the portrait is checked, and it stays null when absent.
        mSimpleUserRadio.userId = simpleUserRadio.getUserId();
        mSimpleUserRadio.userName = simpleUserRadio.getUserName();
        if (simpleUserRadio.hasPortrait())
        {
            mSimpleUserRadio.portrait = new Photo(simpleUserRadio.getPortrait());
        }
        mSimpleUserRadio.radioId = simpleUserRadio.getRadioId();
        mSimpleUserRadio.radioName = simpleUserRadio.getRadioName();
        mSimpleUserRadio.radioBand = simpleUserRadio.getRadioWaveband();
        mSimpleUserRadio.radioFlag = simpleUserRadio.getRadioFlag();
        mSimpleUserRadio.gender = simpleUserRadio.getGender();
        LogUtils.error("ZQW Search UserName: " + mSimpleUserRadio.userName + ", UserId" + mSimpleUserRadio.userId
                       + ", radioName" + mSimpleUserRadio.radioName + ", radioBand" + mSimpleUserRadio.radioBand
                       + ", falg" + mSimpleUserRadio.radioFlag);
        return mSimpleUserRadio;
    }

    public static User getUser(SimpleUserRadio simpleUserRadio)
    {
        User user = new User();
        user.id = simpleUserRadio.userId;
        user.name = simpleUserRadio.userName;
        // The portrait Photo is shared by reference with this object, not copied.
        user.portrait = simpleUserRadio.portrait;
        // User.radio is a list, so the single radio id becomes a one-element list; for example,
        // radioId 9 gives [9].
        List<Long> radioId = new ArrayList<Long>();
        radioId.add(simpleUserRadio.radioId);
        user.radio = radioId;
        user.gender = simpleUserRadio.gender;
        return user;
    }
}

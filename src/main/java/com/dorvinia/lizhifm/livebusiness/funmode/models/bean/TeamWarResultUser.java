/*
 * One user's entry in a team war result, converted field by field from the protobuf
 * teamWarResultUserInfo message and usable as a list item.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/**
 * @Description 团战结果用户
 */

public class TeamWarResultUser implements Item {
    public long userId;
    public int seat;
    public boolean teamWarMvp;
    public String name;
    public String portrait;

    @Nullable
    public static TeamWarResultUser from(LZModelsPtlbuf.teamWarResultUserInfo resultUserInfo) {
        if (resultUserInfo != null) {
            TeamWarResultUser data = new TeamWarResultUser();
            if (resultUserInfo.hasUserId()) {
                data.userId = resultUserInfo.getUserId();
            }
            if (resultUserInfo.hasSeat()) {
                data.seat = resultUserInfo.getSeat();
            }
            if (resultUserInfo.hasTeamWarMvp()) {
                data.teamWarMvp = resultUserInfo.getTeamWarMvp();
            }
            if (resultUserInfo.hasName()) {
                data.name = resultUserInfo.getName();
            }
            if (resultUserInfo.hasPortrait()) {
                data.portrait = resultUserInfo.getPortrait();
            }
            return data;
        }
        return null;
    }
}

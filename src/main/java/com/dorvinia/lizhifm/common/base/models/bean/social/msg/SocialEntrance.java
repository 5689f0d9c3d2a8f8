package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

/**
 * A social entrance card: its image, hint text and title, and what a click does (type
 * TYPE_ACTION runs the JSON action; flag FLAG_END_LOGIN asks a logged-out user to log in first).
 */
public class SocialEntrance {

    public static final int TYPE_ACTION = 1;
    public static final int FLAG_END_LOGIN = 1;

    public String imageUrl;
    public String text;
    public String title;
    public String action;
    public int type;
    public int flag;
}

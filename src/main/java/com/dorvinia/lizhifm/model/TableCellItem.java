/*
 * A table cell holding a title, an icon, text, a badge, an Action and a flag field.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;

public class TableCellItem
{
    /**
     * These are distinct bits 1 and 2, so a flag with both set is 3.
     */
    public static final int FLAG_UNLOGIN_SHOWN = 0x1;
    public static final int FLAG_LOGIN_SHOWN = 0x1 << 1;
    public String title;
    public String icon;
    public String text;
    public String badge;
    public Action action;
    public int flag;

}

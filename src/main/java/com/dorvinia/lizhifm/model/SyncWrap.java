/*
 * Groups a string u, a Radio r, a Voice p and an int cmd.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;

public class SyncWrap
{
    public String u;
    public Radio r;
    public Voice p;
    public int cmd;
}

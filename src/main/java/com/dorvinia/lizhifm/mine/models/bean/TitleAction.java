/*
 * Serializable holder that pairs a title string with an Action, both as public fields.
 */
package com.dorvinia.lizhifm.mine.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;

import java.io.Serializable;

public class TitleAction implements Serializable {
    public String title;
    public Action action;
}

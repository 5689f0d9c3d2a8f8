/*
 * Serializable feedback category with a numeric id, a description and a prompt title.
 */
package com.dorvinia.lizhifm.model;

import java.io.Serializable;

public class FeedbackCategory implements Serializable
{
    /**
     * 反馈分类id
     */
    public int cid;

    /**
     * 分类描述
     */
    public String desc;

    /**
     * 提示标题
     */
    public String title;
}

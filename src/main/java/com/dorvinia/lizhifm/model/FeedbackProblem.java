/*
 * Serializable feedback problem with an id, a description, a submittable flag and the
 * FeedbackPrompt shown for it.
 */
package com.dorvinia.lizhifm.model;

import java.io.Serializable;

public class FeedbackProblem implements Serializable
{
    /**
     * 问题id
     */
    public int proId;

    /**
     * 问题描述
     */
    public String desc;

    /**
     * 是否可以提交
     */
    public boolean isChecked;

    /**
     * 反馈提示
     */
    public FeedbackPrompt prompt;
}

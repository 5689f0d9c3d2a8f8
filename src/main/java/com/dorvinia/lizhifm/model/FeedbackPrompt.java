/*
 * Serializable prompt settings for a feedback problem: required and optional flags as ints, a
 * message and a toast text.
 */
package com.dorvinia.lizhifm.model;

import java.io.Serializable;

public class FeedbackPrompt implements Serializable
{

    /**
     * 必填标识
     */
    public int requiredFlag;

    /**
     * 选填标识
     */
    public int optionalFlag;

    /**
     * 提示信息
     */
    public String msg;

    /**
     * toast提示
     */
    public String toast;
}

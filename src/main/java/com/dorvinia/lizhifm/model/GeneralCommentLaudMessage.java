/*
 * Wraps one GeneralCommentMessage built from a LZModelsPtlbuf.msg; call
 * createGeneralCommentMessage first, because the getter returns null until then, and each later
 * call replaces the held message.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class GeneralCommentLaudMessage
{
    private GeneralCommentMessage msg;

    public void createGeneralCommentMessage(LZModelsPtlbuf.msg msg)
    {
        this.msg = new GeneralCommentMessage();
        this.msg.copyFrom(msg, 1);
    }

    public GeneralCommentMessage getGeneralCommentMessage()
    {
        return msg;
    }
}

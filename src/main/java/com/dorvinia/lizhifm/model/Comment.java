/*
 * Copies a LZModelsPtlbuf.comment into plain fields, wraps its sender in a SimpleUser, and logs
 * the id and content once the object is built.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class Comment
{
    /**
     * comment id
     */
    public long commentId;

    /**
     * content for the comment
     */
    public String content;

    /**
     * create time
     */
    public int createTime;

    /**
     * flag
     */
    public int flag;

    public SimpleUser fromUser;

    public Comment(LZModelsPtlbuf.comment data)
    {
        // Reads every field without has checks, so any field the protobuf lacks comes through as
        // its getter's default.
        this.commentId = data.getCommentId();
        this.fromUser = new SimpleUser(data.getFromUser());
        this.createTime = data.getCreateTime();
        this.content = data.getContent();
        this.flag = data.getFlag();
        LogUtils.error("comment commentId=%s,content=%s", commentId, content);
    }
}

package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * One comment of a comment list: its id, text, time, author, and whether it is a hot comment.
 */
public class GeneralComment {
    public long id;
    public String content;
    public long createTime;
    public long userId;
    public String userName;
    public boolean hot;

    public void fillDataFromPotobuf(LZModelsPtlbuf.generalComment comment, boolean hot) {
        this.id = comment.getId();
        this.content = comment.getContent();
        this.createTime = comment.getCreateTime();
        if (comment.hasUser()) {
            this.userId = comment.getUser().getUserId();
            this.userName = comment.getUser().getName();
        }
        this.hot = hot;
    }
}

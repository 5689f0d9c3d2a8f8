/*
 * Holds one moment post and fills itself from a protobuf moment through copyWith.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class Moment {
    public long id;
    public SimpleUser fromUser;
    public int createTime;
    public String title;
    public String content;
    public List<SimpleUser> laudUsers = new ArrayList<>();
    public int commentsCount;
    public String comments;

    /**
     * fromUser is replaced only when the message has one, while the other scalar fields take the
     * message values, defaults included. Laud users are appended to the existing list, so a second
     * call on the same object adds them again after the first set.
     */
    public void copyWith(LZModelsPtlbuf.moment momentPB) {
        id = momentPB.getId();
        if (momentPB.hasFromUser()) {
            fromUser = new SimpleUser(momentPB.getFromUser());
        }
        createTime = momentPB.getCreateTime();
        title = momentPB.getTitle();
        content = momentPB.getContent();
        if (momentPB.getLaudUsersCount() > 0) {
            for (int i = 0; i < momentPB.getLaudUsersCount(); i++) {
                laudUsers.add(new SimpleUser(momentPB.getLaudUsers(i)));
            }
        }
        commentsCount = momentPB.getCommentsCount();
        comments = momentPB.getComments();
    }
}

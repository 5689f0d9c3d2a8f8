package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;

/**
 * The relation of one user to another as flag bits (bit 1: follows); mask says which bits are known.
 */
public class UsersRelation {
    public long fromUserId;
    public long toUserId;
    public long flag;
    public long mask;

    /**
     * The stored relation of from to to, with the bits of mask set from flag.
     */
    public static UsersRelation mergeFlag(long fromUserId, long toUserId, long flag, long mask) {
        UsersRelation relation = UsersRelationStorage.getInstance().getRelation(fromUserId, toUserId);
        if (relation == null) {
            relation = new UsersRelation();
            relation.fromUserId = fromUserId;
            relation.toUserId = toUserId;
        }
        relation.flag = (relation.flag & ~mask) | (flag & mask);
        relation.mask |= mask;
        return relation;
    }
}

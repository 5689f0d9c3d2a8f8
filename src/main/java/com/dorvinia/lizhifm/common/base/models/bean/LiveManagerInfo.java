/*
 * Holds a live room manager's id, name and portrait, built from protobuf messages one at a time
 * through create or in bulk through createList.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LiveManagerInfo {

    /**
     * 用户ID
     */
    public long userId;
    /**
     * 用户名字
     */
    public String name;
    /**
     * 用户头像
     */
    public String portrait;


    /**
     * Builds count identical placeholder entries with the fixed id 1, name and portrait. A count
     * of 0 gives an empty list, and a negative count makes the ArrayList constructor throw
     * IllegalArgumentException.
     */
    public static List<LiveManagerInfo> createListDemo(int count) {
        List<LiveManagerInfo> data = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            LiveManagerInfo tmp = new LiveManagerInfo(1, "我是测试管理员", "https://gss3.bdstatic.com/-Po3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=8142ca8468224f4a5799741531ccf76f/c83d70cf3bc79f3dcb655892bfa1cd11738b298f.jpg");
            data.add(tmp);
        }
        return data;
    }

    public static LiveManagerInfo create(LZModelsPtlbuf.liveManagerInfo bean) {
        return new LiveManagerInfo(bean);
    }

    /**
     * A null list gives a new empty list rather than null. Each element goes through the protobuf
     * constructor, so a null element becomes an entry with userId 0 and a null name and portrait
     * instead of failing.
     */
    public static List<LiveManagerInfo> createList(List<LZModelsPtlbuf.liveManagerInfo> beans) {
        if (beans == null) {
            return new ArrayList<>();
        }
        List<LiveManagerInfo> data = new ArrayList<>(beans.size());
        for (LZModelsPtlbuf.liveManagerInfo tmp : beans) {
            LiveManagerInfo managerInfo = create(tmp);
            data.add(managerInfo);
        }
        return data;
    }

    public LiveManagerInfo(long userId, String name, String portrait) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
    }

    /**
     * Copies only the fields the message marks as present; a null message leaves every field at
     * its default.
     */
    public LiveManagerInfo(LZModelsPtlbuf.liveManagerInfo managerInfo) {
        if (managerInfo != null) {
            if (managerInfo.hasUserId()) {
                this.userId = managerInfo.getUserId();
            }
            if (managerInfo.hasName()) {
                this.name = managerInfo.getName();
            }
            if (managerInfo.hasPortrait()) {
                this.portrait = managerInfo.getPortrait();
            }
        }
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}

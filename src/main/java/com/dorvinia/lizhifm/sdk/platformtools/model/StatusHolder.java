/*
 * Holds one integer state that is set from outside, and reports whether it is one of four fixed
 * end codes.
 */
package com.dorvinia.lizhifm.sdk.platformtools.model;

/**
 * 状态持有类
 */

public class StatusHolder {

    private int state;
    public void setState(int state) {
        this.state = state;
    }


    /**
     * 当前状态是否属于结束状态（6、15、16、17）
     */
    public boolean isFinished() {
        return state == 6 || state == 15 || state == 16
                || state == 17;
    }
}

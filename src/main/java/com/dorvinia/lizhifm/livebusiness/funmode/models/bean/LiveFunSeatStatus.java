package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

/**
 * @Description 麦位状态实体
 */

public class LiveFunSeatStatus {
    /**
     * Plain status snapshot; nothing here parses or checks it.
     */
    public int seat;
    public int state;
    public int speakState;
    public int charm;
    public long timestamp;
}

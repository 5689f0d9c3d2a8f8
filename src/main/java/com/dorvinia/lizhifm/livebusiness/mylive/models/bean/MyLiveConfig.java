/*
 * Mutable holder for score, level, type and duration. Each setter assigns one field and returns
 * this, so calls chain, e.g. new MyLiveConfig().setType(1).setScore(80).setLevel(3).
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

public class MyLiveConfig {

    public int score;//评分
    public int level;//等级

    public int type;
    public int duration;//上播时长

    public MyLiveConfig() {
    }

    public MyLiveConfig setType(int type) {
        this.type = type;
        return this;
    }

    public MyLiveConfig setScore(int score) {
        this.score = score;
        return this;
    }

    public MyLiveConfig setLevel(int level) {
        this.level = level;
        return this;
    }

    public MyLiveConfig setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}

package com.dorvinia.lizhifm.network.checker.netchecktask;

/**
 * One network diagnosis run.
 */
public interface INetCheckTask {
    void executeNetTask();
}

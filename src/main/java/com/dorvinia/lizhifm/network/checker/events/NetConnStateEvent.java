/*
 * Event that carries a server connection state code inside a State object handed to the
 * ValueHolder parent; subscribers read the code with getState().
 */
package com.dorvinia.lizhifm.network.checker.events;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;

/**
 * 网络接通消息
 */
public class NetConnStateEvent extends ValueHolder<NetConnStateEvent.State> {
    public NetConnStateEvent(NetConnStateEvent.State value) {
        super(value);
    }

    public static class State {

        private int state;

        public State(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}

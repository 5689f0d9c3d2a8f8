/*
 * Pair of hooks: start, and end with the NetCore and whether anything is left.
 */
package com.dorvinia.lizhifm.network.basecore;

public interface NetQueueTrigger {

    void start();

    void end(NetCore netCore, boolean hasLeft);
}

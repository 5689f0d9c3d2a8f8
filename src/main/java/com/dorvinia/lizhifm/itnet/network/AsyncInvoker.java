/*
 * Callback that hands a Dispatcher to code that runs its work against it.
 */
package com.dorvinia.lizhifm.itnet.network;

public interface AsyncInvoker
{
    void invoke(Dispatcher dispatcher);
}

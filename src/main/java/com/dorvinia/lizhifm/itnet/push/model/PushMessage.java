/*
 * Common contract for push models: whether the payload parsed, and which header type the model
 * answers to.
 */
package com.dorvinia.lizhifm.itnet.push.model;

public interface PushMessage
{
    public boolean isValid();

    public int getType();
}

/*
 * Groups an id, an int expiry, a status and a name in private fields.
 */
package com.dorvinia.lizhifm.model;

public class PropSyncProperty
{
    private long id;
    private int expiredTo;
    private int status;
    private String name;
}

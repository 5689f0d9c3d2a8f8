package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * A picture of the user's gallery (PictureStorage): its local group id, its id on the server
 * (listId, 0 until uploaded) and its files.
 */
public class Picture {
    public long localId;
    public long listId;
    public Photo photo;
}

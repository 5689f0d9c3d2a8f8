package com.dorvinia.lizhifm.uploadlibrary.model.datamodel;

/**
 * An upload put in the third-party store, waiting for its query scene (op 323). status is 1 while
 * its query is in flight and 0 otherwise.
 */
public class UploadItem {
    public BaseUpload upload;
    public String md5;
    public String key;
    public int status;
}

package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * A program contributed to another user's radio: its upload and the radio's jockey.
 */
public class Contribution {
    public long uploadId;
    public SimpleUser jockey;
}

package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * A tag of a program: its id and name.
 */
public class ProgramTag {
    public long id;
    public String name;
}

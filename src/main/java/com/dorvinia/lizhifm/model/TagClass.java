/*
 * Holds a tag class id, its name and an integer rank.
 */
package com.dorvinia.lizhifm.model;

public class TagClass
{
    public int id;
    public String name;
    public int rank;
}

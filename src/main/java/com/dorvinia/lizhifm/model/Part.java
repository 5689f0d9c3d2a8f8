/*
 * Pairs an integer part id with its md5 string.
 */
package com.dorvinia.lizhifm.model;

public class Part
{
    public int partId;
    public String md5;
}

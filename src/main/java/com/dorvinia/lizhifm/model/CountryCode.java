/*
 * Holds a region name, its numeric dialling code and the letter used to sort it.
 */
package com.dorvinia.lizhifm.model;

public class CountryCode
{
    /**
     * 地区名称
     */
    public String name;

    /**
     * 地区区号
     */
    public int code;

    /**
     * 索引
     */
    public String sortLetters;
}

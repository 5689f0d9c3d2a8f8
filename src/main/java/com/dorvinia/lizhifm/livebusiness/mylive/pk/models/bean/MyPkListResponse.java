/*
 * Gson response wrapper whose single field is read from the MyPKInfoList key.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import com.google.gson.annotations.SerializedName;

public class MyPkListResponse {
    @SerializedName("MyPKInfoList")
    public PkListData myPkInfoList;
}

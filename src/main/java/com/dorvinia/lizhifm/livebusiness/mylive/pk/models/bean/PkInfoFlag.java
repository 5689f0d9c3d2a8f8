package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

//0：公开 默认  1：私密 2:主播邀请
public @interface PkInfoFlag {

}

package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * One lucky-bag message shown in the live room.
 */
public class LuckBagMsg {
}

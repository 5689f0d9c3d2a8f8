package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * One notice shown when a user enters the live room.
 */
public class EnterRoomNotice {
}

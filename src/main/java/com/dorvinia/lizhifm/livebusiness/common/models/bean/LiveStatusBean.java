package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * Status of a live room, carried by LiveBeanEvent.
 */
public class LiveStatusBean {
}

package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

/**
 * @desc livedata 枚举
 */
public @interface LiveGeneralDataType {
}

/*
 * Empty annotation type with no members and no declared retention.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.bean;

public @interface SoundCardErrorType {
}

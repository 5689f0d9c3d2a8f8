/*
 * Source-retained annotation declaring no members, for tagging values in source.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PkType {

}

/*
 * Source-retention int constants naming the three rendering kinds that
 * LiveGiftEffect.getGiftResourceType returns.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveGiftResourceType {
    int IMAGE = 1;
    int H5 = 2;
    int SVGA = 3;
}

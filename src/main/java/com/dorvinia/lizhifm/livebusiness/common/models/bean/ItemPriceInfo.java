package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * Price shown on an item of the anchor's "more" panel.
 */
public class ItemPriceInfo {
}

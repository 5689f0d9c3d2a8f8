package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import java.io.Serializable;

/**
 * What the anchor may set when opening a live: whether it may charge, the guide text for the price
 * and the default cover.
 */
public class OpenLiveConfig implements Serializable {
    public boolean canCharge;
    public String chargeGuideText;
    public String cover;
}

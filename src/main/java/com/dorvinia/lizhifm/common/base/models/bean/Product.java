package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;

/**
 * A product on sale (coins, gifts), by product id.
 */
public class Product implements Serializable {

    public long id;
    public String name;
}

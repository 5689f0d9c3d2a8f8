/*
 * Plain data holder: a version range together with channel and carrier string arrays.
 */
package com.dorvinia.lizhifm.model.util;

public class Android {
    public Version version;

    public String[] channel;

    public String[] carrier;
}

/*
 * A mutable holder for one location fix: the coordinates, city, address and IP, kept as public
 * fields with no checks.
 */
package com.dorvinia.lizhifm.sdk.platformtools.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LocationInfo {
    public double latitude;
    public double longitude;
    public String city;
    public String address;
    public String ip;
}

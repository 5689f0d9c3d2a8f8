package com.dorvinia.lizhifm.itnet.model;

import java.net.InetAddress;

/**
 * The last addresses a host resolved to, kept as JSON in shared preferences by
 * DnsResolver.saveDnsCache and read back by getDnsCache.
 */
public class DnsCacheModel {

    public InetAddress[] inAddresses;
}

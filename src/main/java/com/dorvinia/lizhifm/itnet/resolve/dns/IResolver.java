package com.dorvinia.lizhifm.itnet.resolve.dns;

import com.dorvinia.lizhifm.itnet.resolve.NetworkInfo;

import java.io.IOException;

/**
 * One way of turning a host name into address strings.
 */
public interface IResolver {

    /**
     * Returns the addresses found, or an empty array when the answer holds none. Throws when no
     * answer came.
     */
    String[] resolve(String host, NetworkInfo info) throws IOException;
}

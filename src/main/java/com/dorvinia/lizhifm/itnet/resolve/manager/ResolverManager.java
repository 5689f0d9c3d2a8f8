package com.dorvinia.lizhifm.itnet.resolve.manager;

import com.dorvinia.lizhifm.itnet.resolve.NetworkInfo;
import com.dorvinia.lizhifm.itnet.resolve.dns.IResolver;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;

/**
 * Asks its resolvers in order and returns the first non-empty answer. When every resolver fails
 * the last failure is thrown; when they answer but find nothing, an empty array is returned.
 */
public class ResolverManager {

    private final NetworkInfo network;
    private final IResolver[] resolvers;

    public ResolverManager(NetworkInfo network, IResolver[] resolvers) {
        this.network = network == null ? NetworkInfo.DEFAULT : network;
        this.resolvers = resolvers == null ? new IResolver[0] : resolvers;
    }

    public String[] query(String host) throws IOException {
        IOException lastError = null;
        boolean answered = false;
        for (IResolver resolver : resolvers) {
            try {
                String[] result = resolver.resolve(host, network);
                answered = true;
                if (result != null && result.length > 0) {
                    return result;
                }
            } catch (IOException e) {
                LogUtils.warn(e, "resolve %s by %s failed", host, resolver);
                lastError = e;
            }
        }
        if (!answered && lastError != null) {
            throw lastError;
        }
        return new String[0];
    }
}

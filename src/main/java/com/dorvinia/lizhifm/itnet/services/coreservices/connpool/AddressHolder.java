package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The addresses the long connection tries, for one configured host and port. Addresses found by
 * app DNS (TCP, HTTP, or the pool list of the "100001@dns" resource) come before the ones the
 * host resolves to; backup addresses the server pushed (0x7E03) are tried after both.
 */
public class AddressHolder implements ConnectListener {

    private static final int CONNECT_TIMEOUT = 5000;

    private volatile String host;
    private volatile int port;
    private volatile HostAddress[] addresses;
    private volatile HostAddress[] dnsAddresses;
    private final List<HostAddress> backupAddresses = new ArrayList<HostAddress>();

    public AddressHolder(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Points the holder at another host and port; the addresses found for the old ones are
     * forgotten, the stored pool list and the pushed backups of the old server included.
     */
    public synchronized void setTarget(String host, int port) {
        if (port != this.port || (host == null ? this.host != null : !host.equals(this.host))) {
            this.host = host;
            this.port = port;
            reset();
            backupAddresses.clear();
            ConnPoolDns.clear();
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Base connect timeout in ms of one address; NetCheckTask grows it for later addresses.
     */
    public int getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    public boolean hasAddress() {
        return getInAddresses().length > 0;
    }

    /**
     * The addresses to try now: the app DNS ones if any, else the resolved ones, then the backups.
     * Never null.
     */
    public synchronized HostAddress[] getInAddresses() {
        List<HostAddress> result = new ArrayList<HostAddress>();
        if (dnsAddresses != null && dnsAddresses.length > 0) {
            result.addAll(Arrays.asList(dnsAddresses));
        } else if (addresses != null) {
            result.addAll(Arrays.asList(addresses));
        }
        if (!result.isEmpty()) {
            result.addAll(backupAddresses);
        }
        return result.toArray(new HostAddress[result.size()]);
    }

    public synchronized void setAddresses(HostAddress[] addresses) {
        this.addresses = addresses;
    }

    public synchronized void setDnsAddresses(HostAddress[] addresses) {
        this.dnsAddresses = addresses;
    }

    /**
     * Keeps the pushed backups, one per ip:port.
     */
    public synchronized void addBackupAddresses(HostAddress[] addresses) {
        if (addresses == null) {
            return;
        }
        for (HostAddress a : addresses) {
            boolean known = false;
            for (HostAddress b : backupAddresses) {
                if (b.getAddressInfo().equals(a.getAddressInfo())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                backupAddresses.add(a);
            }
        }
    }

    /**
     * Forgets the resolved and app DNS addresses, so the next round finds addresses again.
     */
    public synchronized void reset() {
        addresses = null;
        dnsAddresses = null;
    }

    /**
     * The connected peer did not speak the protocol, so the addresses that led to it are not
     * trusted: everything, the pool list and the backups included, is found again.
     */
    public synchronized void markCorrupted() {
        LogUtils.error("AddressHolder %s:%d addresses corrupted, dropping them", host, port);
        reset();
        backupAddresses.clear();
        ConnPoolDns.clear();
    }

    @Override
    public void onConnectFailed(HostAddress address) {
        LogUtils.warn("AddressHolder connect failed: %s, error=%s", address, address == null ? null : address.errorMessage);
    }

    @Override
    public void onConnectEvent(ConnectLoopTask task, int event, Object info, ConnectStat stat) {
    }

    @Override
    public String toString() {
        return "AddressHolder{" + host + ":" + port + "}";
    }
}

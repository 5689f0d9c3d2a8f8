package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.util.ConnAddressParser;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates a TCP app DNS server by asking it for addresses (OP_ADDRESS_QUERY): valid when the
 * answer parses to at least one address. The addresses are then read with resolveAddresses().
 */
public class DnsValidator implements Validator {

    private static final int QUERY_SEQ = 1;

    private final List<HostAddress> addresses = new ArrayList<HostAddress>();

    @Override
    public boolean validate(Socket socket, HostAddress address) throws IOException {
        addresses.clear();
        new Frame(Frame.OP_ADDRESS_QUERY, QUERY_SEQ, null).writeTo(socket.getOutputStream());
        Frame reply = Frame.readFrom(socket.getInputStream());
        if (reply == null || reply.op != Frame.OP_ADDRESS_QUERY || reply.seq != QUERY_SEQ) {
            address.flags = -1;
            address.label = reply == null ? "closed before address reply" : "unexpected reply " + reply;
            LogUtils.error("DnsValidator %s: %s", address, address.label);
            return false;
        }
        ConnAddressParser.parseAddressList(addresses, reply.payload);
        address.flags = addresses.isEmpty() ? -2 : 0;
        address.label = addresses.isEmpty() ? "empty address list" : "";
        return !addresses.isEmpty();
    }

    /**
     * The addresses the last validation received.
     */
    public HostAddress[] resolveAddresses() {
        return addresses.toArray(new HostAddress[addresses.size()]);
    }
}

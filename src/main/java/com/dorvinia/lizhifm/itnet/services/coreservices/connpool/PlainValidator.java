package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.net.Socket;

/**
 * Validates an app server: sends a noop frame and expects it echoed with the same seq. The first
 * validated connect to an address counts as its channel registration (flags gets 8388608 added,
 * which PlainSocketConnectTask reports and takes off again).
 */
public class PlainValidator implements Validator {

    public static final int REGISTRATION_FLAG = 8388608;

    private static final int NOOP_SEQ = 1;

    private static final PlainValidator INSTANCE = new PlainValidator();

    private PlainValidator() {
    }

    public static PlainValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean validate(Socket socket, HostAddress address) throws IOException {
        new Frame(Frame.OP_NOOP, NOOP_SEQ, null).writeTo(socket.getOutputStream());
        Frame reply = Frame.readFrom(socket.getInputStream());
        boolean ok = reply != null && reply.op == Frame.OP_NOOP && reply.seq == NOOP_SEQ;
        LogUtils.debug("PlainValidator %s reply=%s ok=%b", address, reply, ok);
        if (ok) {
            address.flags = address.connected ? 0 : REGISTRATION_FLAG;
            address.label = "";
            address.connected = true;
        } else {
            address.flags = -1;
            address.label = reply == null ? "closed before noop reply" : "unexpected reply " + reply;
        }
        return ok;
    }
}

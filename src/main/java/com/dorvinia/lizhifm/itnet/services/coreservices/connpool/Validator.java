package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.io.IOException;
import java.net.Socket;

/**
 * Checks that a freshly connected socket leads to the expected server before it is used. The
 * caller sets a read timeout on the socket for the check.
 */
public interface Validator {

    boolean validate(Socket socket, HostAddress address) throws IOException;
}

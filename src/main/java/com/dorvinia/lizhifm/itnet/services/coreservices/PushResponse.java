package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Receives a frame the server pushed without a request: its op code and its payload.
 */
public interface PushResponse {

    void onResponse(int op, byte[] data);
}

package com.dorvinia.lizhifm.liveutilities;

/**
 * Side information carried in the voice engine's packets.
 */
public class AgoraPacketProcessing {

    /**
     * Receives the side information text of a packet.
     */
    public interface ReceiveCallBack {
        void receiveBuffer(String msg);
    }
}

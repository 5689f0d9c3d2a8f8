// Stand-in for the RongCloud IM SDK's message body base (io.rong.imlib.model.MessageContent; not served).
package io.rong.imlib.model;

public abstract class MessageContent {

    /**
     * The body as the SDK would carry it on the wire (JSON bytes).
     */
    public abstract byte[] encode();
}

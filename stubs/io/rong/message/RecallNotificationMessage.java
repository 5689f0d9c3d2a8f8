// Stand-in for the RongCloud IM SDK's recall notice body (io.rong.message.RecallNotificationMessage; not served).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}

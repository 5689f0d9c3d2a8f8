// Stand-in for the RongCloud IM SDK's grey information notice body (io.rong.message.InformationNotificationMessage; not served).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

public class InformationNotificationMessage extends MessageContent {

    private final String message;

    private InformationNotificationMessage(String message) {
        this.message = message;
    }

    public static InformationNotificationMessage obtain(String message) {
        return new InformationNotificationMessage(message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public byte[] encode() {
        // This gives plain UTF-8 text; the SDK encodes a JSON object instead.
        return (message == null ? "" : message).getBytes(Charset.forName("UTF-8"));
    }
}

/*
 * Wraps a console message from either the X5 engine or android.webkit so callers can read its line
 * and text through one type. Each constructor sets only its own field.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.webkit.ConsoleMessage;

public class ConsoleMessageWrapper {
    public ConsoleMessage systemMessage;

    public com.tencent.smtt.export.external.interfaces.ConsoleMessage x5Message;

    public ConsoleMessageWrapper(com.tencent.smtt.export.external.interfaces.ConsoleMessage consoleMessage) {
        x5Message = consoleMessage;
    }

    public ConsoleMessageWrapper(ConsoleMessage consoleMessage) {
        systemMessage = consoleMessage;
    }

    /**
     * Reads the X5 message when it is non-null and otherwise the system one. getMessage chooses
     * the same way.
     */
    public int getLineNumber() {
        if (x5Message != null) {
            return x5Message.lineNumber();
        }
        return systemMessage.lineNumber();
    }

    public String getMessage() {
        if (x5Message != null) {
            return x5Message.message();
        }
        return systemMessage.message();
    }
}

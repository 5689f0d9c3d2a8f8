/*
 * Wraps the SSL error handler from X5 or android.webkit, so one caller can accept or reject a
 * certificate error on either engine. toString labels which handler it holds.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.webkit.SslErrorHandler;

public class SslErrorHandlerWrapper {

	public SslErrorHandler systemHandler;

	public com.tencent.smtt.export.external.interfaces.SslErrorHandler x5Handler;

	public SslErrorHandlerWrapper(SslErrorHandler handler) {
		systemHandler = handler;
	}

	public SslErrorHandlerWrapper(com.tencent.smtt.export.external.interfaces.SslErrorHandler handler) {
		x5Handler = handler;
	}

	/**
	 * Uses the X5 handler whenever it is set and otherwise the system handler. cancel chooses the
	 * same way.
	 */
	public void proceed() {
		if (x5Handler != null) {
			x5Handler.proceed();
		}
		else {
			systemHandler.proceed();
		}
	}

	public void cancel() {
		if (x5Handler != null) {
			x5Handler.cancel();
		}
		else {
			systemHandler.cancel();
		}
	}

	@Override
	public String toString() {
		String output = super.toString();
		if (x5Handler != null) {
			output = output + ", use X5SslErrorHandler, " + x5Handler;
		}
		else if (systemHandler != null) {
			output = output + ", use system SslErrorHandler, " + systemHandler;
		}
		return output;
	}
}

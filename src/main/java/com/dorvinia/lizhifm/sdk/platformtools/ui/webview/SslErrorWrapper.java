/*
 * Wraps an SSL error from X5 or android.webkit and exposes the validity window of the certificate
 * that caused it. Date checks therefore need not care which engine reported the error.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.http.SslError;

import java.util.Date;

public class SslErrorWrapper {

	public SslError systemError;

	public com.tencent.smtt.export.external.interfaces.SslError x5Error;

	public SslErrorWrapper(SslError sslError) {
		systemError = sslError;
	}

	public SslErrorWrapper(com.tencent.smtt.export.external.interfaces.SslError sslError) {
		x5Error = sslError;
	}

	/**
	 * Gives the start of the certificate's validity period, taken from the X5 error when one is
	 * set and otherwise from the system error.
	 */
	public Date getNotBeforeDate() {
		if (x5Error != null) {
			return x5Error.getCertificate().getValidNotBeforeDate();
		}
		else {
			return systemError.getCertificate().getValidNotBeforeDate();
		}
	}

	public Date getNotAfterDate() {
		if (x5Error != null) {
			return x5Error.getCertificate().getValidNotAfterDate();
		}
		else {
			return systemError.getCertificate().getValidNotAfterDate();
		}
	}

	/**
	 * Appends which engine's error is held. With neither field set, only the default Object string
	 * is returned.
	 */
	@Override
	public String toString() {
		String output = super.toString();
		if (x5Error != null) {
			output = output + ", use X5SslError, mX5SslError: " + x5Error;
		}
		else if (systemError != null) {
			output = output + ", use system SslError, mSslError: " + systemError;
		}
		return output;
	}
}

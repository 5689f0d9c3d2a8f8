/*
 * Wraps a WebView hit test result from X5 or android.webkit and exposes its type and extra data
 * through one type.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.webkit.WebView;

public class HitTestResultWrapper {

	/**
	 * Records which constructor ran, so the getters look only at that engine's field, even when it
	 * is null.
	 */
	private boolean isX5;
	public WebView.HitTestResult systemResult;

	public com.tencent.smtt.sdk.WebView.HitTestResult x5Result;

	public HitTestResultWrapper(com.tencent.smtt.sdk.WebView.HitTestResult result) {
		isX5 = true;
		x5Result = result;
	}

	public HitTestResultWrapper(WebView.HitTestResult result) {
		isX5 = false;
		systemResult = result;
	}

	/**
	 * A null result of the chosen kind gives type 0 instead of throwing. getExtra likewise returns
	 * an empty string.
	 */
	public int getType() {
		if (isX5) {
			if (x5Result != null) {
				return x5Result.getType();
			}
			else {
				return 0;
			}
		}
		else {
			if (systemResult != null) {
				return systemResult.getType();
			}
			else {
				return 0;
			}
		}
	}

	public String getExtra() {
		if (isX5) {
			if (x5Result != null) {
				return x5Result.getExtra();
			}
			else {
				return "";
			}
		}
		else {
			if (systemResult != null) {
				return systemResult.getExtra();
			}
			else {
				return "";
			}
		}
	}

	public int getFallbackType() {
		if (x5Result != null) {
		}

		return 0;
	}
}

/*
 * Limits how often retries happen: after an allowed call, up to three more are allowed until
 * 420000 ms pass. Refused calls don't update lastTime, so the window runs from the last allowed
 * call.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.SystemClock;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class RetryLimiter {

	private int retryCount = 3;
	
	private long lastTime = 0;
	
	// allows 3 retries within 420 seconds of the previous call
	public boolean allowRetry() {
		// With calls at 10s, 20s, 30s and 40s after an allowed one, retryCount goes 3→2→1→0 and
		// the 40s call is refused.
		if (StringUtils2.elapsedSince(this.lastTime) >= 420000L) {
			retryCount = 3;
		} else {
			LogUtils.info("frequency limited, last=%d, cur=%d, retries=%d", this.lastTime, SystemClock.elapsedRealtime(), retryCount);
			if (retryCount > 0) {
				--retryCount;
			} else {
				return false;
			}
		}
		
		this.lastTime = StringUtils2.getElapsedRealtime();
		
		return true;
	}
}

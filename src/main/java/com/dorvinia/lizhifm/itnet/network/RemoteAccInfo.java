/*
 * Adapts a remote IAccInfo binder to the local LZAccInfo interface, so that each RemoteException
 * is logged instead of thrown.
 */
package com.dorvinia.lizhifm.itnet.network;

import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RemoteAccInfo implements LZAccInfo {
	private IAccInfo accInfo;

	public RemoteAccInfo(IAccInfo accInfo) {
		this.accInfo = accInfo;
	}

	@Override
	public void setSession(String aString) {
		try {
			// When the binder is null, the setters do nothing and getUid returns 0.
			if (accInfo != null) {
				accInfo.setSession(aString);
			}
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public void setUid(long aLong) {
		try {
			if (accInfo != null) {
				accInfo.setUid(aLong);
			}
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public long getUid() {
		try {
			if (accInfo != null) {
				return accInfo.getUid();
			}
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
		// 0 is returned both when the binder is null and when the remote call fails.
		return 0L;
	}

	@Override
	public void reset() {
		try {
			accInfo.reset();
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public String getSession() {
		// Stays null when the remote call throws.
		String r = null;
		try {
			r = accInfo.getSession();
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
		return r;
	}
	
}

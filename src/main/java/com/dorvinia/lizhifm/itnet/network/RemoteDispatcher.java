/*
 * Adapts a remote IDispatcher binder to the Dispatcher interface, so callers never handle
 * RemoteException. Each method forwards one call. A failure is logged or printed and turned into a
 * neutral result: -1 from send, null from getNetworkEvent and getAccInfo, and nothing for the void
 * calls.
 */
package com.dorvinia.lizhifm.itnet.network;

import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent;
import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RemoteDispatcher implements Dispatcher {
	private IDispatcher dispatcher;

	public RemoteDispatcher(IDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public int send(IReqResp.Stub message) {
		// Callers get -1 when the remote send fails.
		int r = -1;
		try {
			r = dispatcher.send(message);
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
		return r;
	}

	@Override
	public void setActivated(boolean active) {
		try {
			dispatcher.setActivated(active);
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public INetworkEvent getNetworkEvent() {
		INetworkEvent event = null;
		try {
			event = dispatcher.getNetworkEvent();
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
		return event;
	}

	@Override
	public LZAccInfo getAccInfo() {
		RemoteAccInfo accInfo = null;
		try {
			// Whatever binder the remote side returns, even null, is wrapped in a new
			// RemoteAccInfo. With a null binder, that wrapper's null checks make its setters do
			// nothing and getUid return 0.
			accInfo = new RemoteAccInfo(dispatcher.getAccInfo());
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
		return accInfo;
	}

	@Override
	public void cancel(int seq) {
		try {
			dispatcher.cancel(seq);
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public void reset() {
		try {
			dispatcher.reset();
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public void dnsExpired() {
		try {
			dispatcher.dnsExpired();
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	@Override
	public void closeAppDns(boolean close) {
		try {
			dispatcher.closeAppDns(close);
		} catch (RemoteException e) {
			// The three config calls print the stack trace directly instead of going through
			// LogUtils.
			e.printStackTrace();
		}

	}

	@Override
	public void setAppConfig(String config) {
		try {
			dispatcher.setAppConfig(config);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setServerConfig(String config) {
		try {
			dispatcher.setServerConfig(config);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Operations for driving the network layer: sending requests and cancelling them by sequence
 * number, activation and reset, DNS handling, passing in app and server config strings, and
 * reaching account info and network events.
 */
package com.dorvinia.lizhifm.itnet.network;

import com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent;
import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;

public interface Dispatcher {
	public int send(IReqResp.Stub message);

	public void setActivated(boolean active);

	public INetworkEvent getNetworkEvent();

	public void setAppConfig(String config);

	public void closeAppDns(boolean close);

	public LZAccInfo getAccInfo();

	public void dnsExpired();

	public void cancel(int seq);

	public void reset();

	public void setServerConfig(String config);
}

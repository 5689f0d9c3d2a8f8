/*
 * Callback contract for connection events: received data with its channel and session, a
 * disconnect with the open sessions and unsent requests, loop ticks, and notifications.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.util.List;
import java.util.Map;

public interface ConnectEventListener {
	public void onRecv(int length, int channelId, String body, byte[] byteBody, Session session);
	public void onDisconnect(Map<Integer, Session> sessions, List<Request> unSend);
	public void onLoop(boolean longconn);
	public void onNotify(int notifyType, int msg1, byte[] msg2);
}

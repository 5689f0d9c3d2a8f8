/*
 * Holds process-wide shared service objects in one lazily created instance, reached through static
 * getters and setters. Every getter returns null until its setter has run, except getWorkerLooper,
 * which creates its own looper. Code such as CoreService2.getNetworkEvent reads the dispatcher
 * from here.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.HandlerThread;
import android.os.Looper;

public class GlobalState {

	private ServiceDispatcher dispatcher;
	private NetWorkState netState;
	private NetMonitor monitor;
	private NetStatWatch netStatWatch;
	private Looper looper;
	private ServiceHandler handler;
	private IDNSValidateListener dnsValidateListener;

	private static GlobalState instance;

	/**
	 * Created on first use; the constructor is private, so every static accessor shares this one
	 * instance.
	 */
	private static GlobalState getInstance() {
		if (instance == null) {
			instance = new GlobalState();
		}

		return instance;
	}

	private GlobalState() {
	}

	public static ServiceDispatcher getDispatcher() {
		return getInstance().dispatcher;
	}

	public static void setDispatcher(ServiceDispatcher dispatcher) {
		getInstance().dispatcher = dispatcher;
	}

	public static NetWorkState getNetState() {
		return getInstance().netState;
	}

	public static void setNetState(NetWorkState state) {
		getInstance().netState = state;
	}

	public static NetMonitor getMonitor() {
		return getInstance().monitor;
	}

	public static void setMonitor(NetMonitor monitor) {
		getInstance().monitor = monitor;
	}

	public static void setNetStatWatch(NetStatWatch netStatWatch) {
		getInstance().netStatWatch = netStatWatch;
	}

	public static NetStatWatch getNetStatWatch() {
		return getInstance().netStatWatch;
	}

	/**
	 * Starts a HandlerThread only on the first call; later calls return the same looper, so all
	 * callers share one worker thread.
	 */
	public static Looper getWorkerLooper() {
		if (getInstance().looper == null) {
			HandlerThread thread = new HandlerThread("LZHandlerThread", 1);
			thread.start();
			getInstance().looper = thread.getLooper();
		}

		return getInstance().looper;
	}

	public static void setHandler(ServiceHandler handler) {
		getInstance().handler = handler;
	}

	public static ServiceHandler getHandler() {
		return getInstance().handler;
	}

	public static void setDnsValidateListener(IDNSValidateListener dnsValidateListener) {
		getInstance().dnsValidateListener = dnsValidateListener;
	}

	public static IDNSValidateListener getDnsValidateListener() {
		return getInstance().dnsValidateListener;
	}
}

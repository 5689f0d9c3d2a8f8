package com.dorvinia.lizhifm.itnet.network;

/**
 * Single-method task interface local to this package; inside the package it shadows
 * java.lang.Runnable for simple-name uses.
 */
public interface Runnable {
	public void run();
}

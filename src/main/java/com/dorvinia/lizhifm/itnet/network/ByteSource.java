/*
 * Base for request payload sources; by default the payload is an empty array.
 */
package com.dorvinia.lizhifm.itnet.network;

public abstract class ByteSource {
	public byte[] getPayload() {
		return new byte[0];
	}
}

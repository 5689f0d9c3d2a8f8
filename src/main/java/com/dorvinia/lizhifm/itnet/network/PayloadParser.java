/*
 * Base for response parsers, which consume raw payload bytes and return an int result.
 */
package com.dorvinia.lizhifm.itnet.network;

public abstract class PayloadParser {
	public abstract int parse(byte[] realPayload);
}

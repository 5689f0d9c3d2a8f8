package com.dorvinia.lizhifm.itnet.network;

/**
 * Callback that receives a finished request together with its sequence number and its error type,
 * code and message.
 */
public interface ResponseHandle {
	public void onResponse(int seq, int errType, int errCode, String errMsg, ITReqResp response);
}

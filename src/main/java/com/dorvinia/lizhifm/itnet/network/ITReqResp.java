/*
 * Contract for a request/response pair: its op code, URI and scene id, the request payload source
 * and the response parser, plus a settable sequence number and retry count.
 */
package com.dorvinia.lizhifm.itnet.network;

import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;

public interface ITReqResp {
	public ITReqResp getAutoAuth(LZAccInfo s);

	public int getOP();

	public ByteSource getRequest();

	public PayloadParser getResponse();

	public String getUri();

	public long getSceneId();

	public int getSeq();
	
	public int getRetryCount();
	
	public int reqRespFlag();
	
	public void setSeq(int seq);
	
	public void setRetryCount(int retryCount);

}

/*
 * A queued network request: its caller-side IReqResp, thread id, retries, status and its cancel,
 * complete and release operations.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

public interface RequestContext {

	public IReqResp getRequest();
	
	public int getPriority();

	public void cancel();
	
	public void complete(int ErrType, int ErrCode);
	
	public int  getStatus();
	
	public int getThreadId(); 
	
	public int getRetries();
	
	public void release();
}

/*
 * Runs the IDispatcher service that sends network requests, holds them until their results come
 * back and handles login (auth) for them. Each public call runs its work on the handler thread
 * through TimedTask. Requests are kept in a RequestQueue, and the slot index is the netid handed
 * back to callers and used by cancel and onResponse. When there is no session, requests wait in
 * the queue while rr.doAutoAuth leads to autoAuthCallback sending an op-1 auth request. When that
 * auth result reaches onResponse, the waiting requests are either resent (resumeBlockedRequests)
 * or failed (failBlockedRequests). closeConnection and openConnection open and close a window
 * during which ops 384 and 385 are refused.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.dorvinia.lizhifm.itnet.ServerConfigManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TimedTask;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import junit.framework.Assert;

public class CoreService2 extends IDispatcher.Stub implements PushResponse, RequestResponse { 
	
	/**
	 * Fixed table of 100 slots, with null marking a free slot. The index of a filled slot is the
	 * request's netid, so a context must keep its slot from enqueue until remove for netid lookups
	 * to stay right.
	 */
	private static class RequestQueue {

		/**
		 * The loops in this class use 100 directly rather than slots.length, so changing this size
		 * means changing those loops too.
		 */
		private RequestContext[] slots = new RequestContext[100];
		
		// op 1 is the auth request; only one may be queued at a time
		public boolean checkAuthAllowed(int type) {
			// Only type 1 is checked; any other type is always allowed. If reading one slot's op
			// throws RemoteException, that slot is skipped instead of blocking the auth.
			if (1 == type) {
				for (int i = 0; i < slots.length; i++) {
					RequestContext si = slots[i];
					
					if (si != null) {
						try {
							if (1 == si.getRequest().getOP()) {
								LogUtils.error("already authing, re-enter failed");
								return false;
							}
						} catch (RemoteException e) {
							LogUtils.info(e);
						}
					}
				}
			}
			return true;
		}
		
		/**
		 * Compares by reference (==) against the queued context's request and returns the first
		 * matching slot, or -1 when none matches.
		 */
		public int indexOf(IReqResp rr) {
			int i = 0;
			for (;i < 100; i++ ) {
				if (slots[i] != null && slots[i].getRequest() == rr)
					return i; 
			}
			
			return -1;
		}
		
		public int enqueue(RequestContext ctx) {
			
			// A context whose thread id is below 11 is accepted only if it still has retries left;
			// otherwise it is released and -1 is returned, the same value as for a full queue.
			if (ctx.getThreadId() < 11 && ctx.getRetries() <= 0) {
				ctx.release();
				return -1;
			}
			
			try {
				// A second op-1 context is refused while one is already queued, so at most one
				// auth can be in flight.
				if (!checkAuthAllowed(ctx.getRequest().getOP())) {
					LogUtils.debug("already authing, re-enter failed");
					ctx.release();
					return -1;
				}
			
				int i = 0;			
				// The lowest free slot is taken, so netids are reused: with slots 0 and 2 filled
				// and slot 1 freed, the next enqueue returns 1.
				for (i = 0; i < 100; i++) {
					if (slots[i] == null) {
						LogUtils.info("inQueue: netid=%d", i);
						slots[i] = ctx;
						return i;
					}
				}

				// On a full queue, auth contexts also log their op before falling through to
				// release.
				if (ctx instanceof AutoAuthContext) {
					AutoAuthContext authCtx = (AutoAuthContext)ctx;
					try {
						LogUtils.error("the context queue is full in autoAuth,fail op:%d", authCtx.reqResp.getOP());
					} catch (RemoteException e) {
						LogUtils.info(e);
					}
				}
			} catch (RemoteException e) {
				LogUtils.info(e);
			}
			
			// release is called on every rejected context, including one already passed to
			// netHandler.send by the caller.
			ctx.release();
			return -1;
		}
		
		/**
		 * Drops references only; queued contexts are not cancelled or released and their callers
		 * get no response.
		 */
		public void clear() {
			for (int i = 0; i < slots.length; i++) {
				slots[i] = null;
			}
		}
		
		public void dump() { 
			LogUtils.info("[dumping queue]");
			
			for (int i = 0; i < 100; i++) {
				RequestContext si = slots[i];
				
				if (si != null) {
					try {
						LogUtils.info("si.threadId=%d, si.op=%d", si.getThreadId(), si.getRequest().getOP());
					} catch (RemoteException e) {
						LogUtils.info(e);
					}
				}
			}
			
			LogUtils.info("[dumping done]");
		}
		
		/**
		 * A negative netid is ignored, so remove(-1) after a failed indexOf does nothing; netid
		 * must be below 100.
		 */
		public void remove(int netid) {
			if (netid >= 0 && slots[netid] != null) {
				try {
					LogUtils.info("outQueue: netId=%d, op=%d", netid, slots[netid].getRequest().getOP());
				} catch (RemoteException e) {
					LogUtils.warn(e, "cancel context error");
				}
				slots[netid] = null;
			}
		}
		
		/**
		 * Cancels the context but leaves it in its slot, so resumeBlockedRequests can still find
		 * it and resend it later.
		 */
		public void cancelAt(int netid) {
			RequestContext ctx = get(netid);
			if (ctx != null)
				ctx.cancel();			
		}
		
		/**
		 * junit's assertTrue throws AssertionFailedError for a negative netid, so callers must
		 * check indexOf results first.
		 */
		public RequestContext get(int netid) {
			Assert.assertTrue(netid >= 0);
			return slots[netid];
		}
	}
	
	private RequestQueue requestQueue = new RequestQueue();

	/**
	 * All queue work is posted to this handler, so the queue is only touched on lper's thread.
	 */
	public  Handler handler;
	/**
	 * Created with this service as its response target, so its results come back through the
	 * onResponse methods below.
	 */
	public  RequestSender netHandler;
	/**
	 * Holds the session and uid set after a successful auth; isAuthed decides whether send holds
	 * requests back.
	 */
	public  AccountInfo accInfo;

	
    public CoreService2(Looper lper) {
    	handler = new Handler(lper);
    	netHandler  = new RequestSender(this, lper);
		accInfo = new AccountInfo();
    }


    /**
     * Gets server-pushed (op, data) messages; while null, they are logged and dropped.
     */
    public PushResponse pushResponse;

	public void setPushResponse(PushResponse pr) {
		this.pushResponse = pr;
	}

	/**
	 * The closing and blocked checks run on the caller's thread before anything is posted. The
	 * result is the new netid, or -1 on refusal or failure.
	 */
	@Override
	public int send(final IReqResp rr) throws RemoteException {
		final int op = rr.getOP();
		
		if (this.closing) {
			return -1;
		}
		
		//ops 384 and 385 fail immediately while the connection is blocked
		if (this.connectionBlocked 
				&& (op == 384 || op == 385)) {
			
			return -1;
		}
		
		return new TimedTask<Void, Integer>(1000, -1) {

			@Override
			protected Integer execute() {
				LogUtils.info("sending remote request, op=%d", op);
				int ret = -1;
				try {
					switch (op) {
					// An auth request is sent only if no other auth is queued; otherwise ret stays
					// -1.
					case 1: {
						if (requestQueue.checkAuthAllowed(1)) {
							// The context is sent before it is queued, so a full queue still
							// releases a context that is already on the wire.
							int ctx = requestQueue.enqueue(
									netHandler.send(netHandler.createContext(rr, CoreService2.this, accInfo)));
							if (ctx < 0) {
								LogUtils.info("nonauth: net.send err,op=%d", op);
							} else {
								LogUtils.info("nonauth: netid=%d,op=%d", ctx, op);
								//ok, ret = netid;
								ret = ctx;
							}
						}

					}
					break;
					
					default:
					{
						// With no session and flag bit 1 clear, the request is queued without
						// being sent and waits for auth; bit 1 set lets it go straight to the
						// network.
						if (!accInfo.isAuthed() && (rr.getFlag() & 1) == 0) {
							//auth not ready, now doing auth
							int ctx = requestQueue.enqueue(
									netHandler.createContext(rr, CoreService2.this, accInfo));
							
							if (ctx < 0) {
								LogUtils.info("nonauth: in queue err,op=%d", op);
							} else {
								// Auto auth is started only if no auth context is queued. The
								// waiting request's netid is returned either way.
								if (requestQueue.checkAuthAllowed(1)) {
									LogUtils.info("nonauth: notify ui to do session,op=%d", op); 
									rr.doAutoAuth(accInfo, autoAuthCallback, 3, 3);	
								}
								ret = ctx;
							}
							
						} else {
							int ctx = requestQueue.enqueue(
									netHandler.send(netHandler.createContext(rr, CoreService2.this, accInfo)));
							
							if (ctx < 0) {
								LogUtils.info("nonauth: net.send err,op=%d", op);
							} else {
								LogUtils.info("nonauth: netid=%d,op=%d", ctx, op);
								//ok, ret = netid;
								ret = ctx;
							}
						}
					}
					break; 
					}
				} catch (RemoteException e) {
					LogUtils.info(e);
				}
				return ret;
			}

			
		}.runOn(this.handler);
	}

	/**
	 * Op-1 contexts are removed without a callback. Contexts with retries left are removed and get
	 * the given error through a posted callback that carries their freed netid. Contexts with no
	 * retries stay in the queue.
	 */
	private void failBlockedRequests(final int errType, final int errCode, final String errMsg) {		
		LogUtils.info("clear block queue err");
		for (int i = 0; i < 100; i++) {
			final RequestContext ctx = requestQueue.get(i);
			if (ctx == null)
				continue;
			
			try {
				switch (ctx.getRequest().getOP()) {
				case 1: {
					LogUtils.info("clear blocked err: auto auth");
					requestQueue.remove(i);
				}
				break;
				
				default: {
					if (ctx.getRetries() > 0) {
						LogUtils.info("clear blocked err: retry netid=%d, op=%d", i, ctx.getRequest().getOP());
						requestQueue.remove(i);
						final int id = i;
						handler.post(new Runnable() {

							@Override
							public void run() {
								try {
									ctx.getRequest().onResponse(id, errType, errCode, errMsg, new byte[]{});
								} catch (RemoteException e) {
									LogUtils.info(e);
								}
							}
							
						});
					}
				}
				break;
				}
			} catch (RemoteException e1) {
				LogUtils.info(e1);
			}
		}
	}

	/**
	 * Op-1 contexts are removed. Each context with retries left is sent again from its existing
	 * slot, so its netid stays the same for the caller.
	 */
	private void resumeBlockedRequests() {
		LogUtils.info("clear block queue ok");
		for (int i = 0; i < 100; i++) {
			final RequestContext ctx = requestQueue.get(i);
			if (ctx == null)
				continue;

			try {
				switch (ctx.getRequest().getOP()) {
				case 1:{
					LogUtils.info("clear blocked ok: auto auth, netid=%d", i);					
					requestQueue.remove(i);
				}
				break;
				
				default: {
					if (ctx.getRetries() > 0) {
						IReqResp rr = ctx.getRequest();
						if (0L != accInfo.uin
								&& 0L != 0L) {
							LogUtils.info("skip different uin, acc.uin=%d, netid=%d, rr.uin=%d, rr.type=%d", 
										accInfo.uin, i, 0L, rr.getOP());

							requestQueue.remove(i);
							final int id = i;
							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										ctx.getRequest().onResponse(id,
												3,
												-1, "", new byte[]{});
									} catch (RemoteException e) {
										LogUtils.info(e);
									}
							    
								}
								
							});
							break;
						}
						
						LogUtils.info("clear blocked ok: retry netid=%d, type=%d", i, rr.getOP());
						this.netHandler.send(ctx);
						// A negative thread id after the resend frees the slot without calling the
						// request back.
						if (ctx.getThreadId() < 0) {
							LogUtils.info("post-auth net.send err");
							requestQueue.remove(i);
						}  
					}
				}
				break;
				} 
			} catch (RemoteException e) {
				LogUtils.info(e);
			}
		}
	}

	

	@Override
	public IAccInfo getAccInfo() throws RemoteException {
		return this.accInfo;
	}


	/**
	 * A netid with no context does nothing; a negative netid fails the assertion inside the task.
	 */
	@Override
	public void cancel(final int netid) throws RemoteException {
		new TimedTask<Void, Void>(1000, null) {

			@Override
			protected Void execute() {
				Assert.assertTrue(netid >= 0);
				LogUtils.info("cancel: netid=%d", netid);
				if(requestQueue.get(netid) != null){
					netHandler.cancel(requestQueue.get(netid));
					requestQueue.remove(netid);
				}
				
				return null;
			}
			
		}.runOn(this.handler);
		
	}

	@Override
	public void setConnMoniter(IConnPoolMoniter cpm) throws RemoteException {
	}


	@Override
	public void setAddressHost(String ip, String port, String host, String oldHost) throws RemoteException {
	}

	
	@Override
	public void setActivated(final boolean act) throws RemoteException {
		new TimedTask<Void, Void>(1000, null) {

			@Override
			protected Void execute() {
				if (null != netHandler)
					netHandler.setActivated(act);
				
				return null;
			}
			
		}.runOn(handler);
	}

	@Override
	public void reset() throws RemoteException {
		new TimedTask<Void, Void>(1000, null) {

			@Override
			protected Void execute() {
				if (null != netHandler) {
					netHandler.reset();
				}
				
				if (null != requestQueue) {
					requestQueue.clear();
				}
				
				return null;
			}
			
		}.runOn(handler);
	}

	
	//set while the connection is blocked by closeConnection
	private volatile boolean connectionBlocked;
	
	//token for the delayed tasks posted by closeConnection
	private final Object blockToken = new Object();
	
	//set by closeConnection; every send fails while true
	private boolean closing;
	

	/**
	 * closing takes effect at once. The reset and block happen nowSec seconds later, and the block
	 * lifts blockSec seconds after that: nowSec=5, blockSec=30 blocks from 5s to 35s after the
	 * call. Both tasks carry blockToken so that openConnection can remove them.
	 */
	@Override
	public void closeConnection(final int blockSec, final int nowSec, boolean closing) throws RemoteException {
		this.closing = closing;
		
		if (null != handler) { 
			handler.postAtTime(new Runnable() {

				@Override
				public void run() {
					if (null != netHandler) {
						netHandler.reset();
					}
					
					if (null != requestQueue) {
						requestQueue.clear();
					}
					
					connectionBlocked = true;
				}}, blockToken, SystemClock.uptimeMillis() + nowSec * 1000L);
			
			handler.postAtTime(new Runnable() {

				@Override
				public void run() {
					connectionBlocked = false;
				}}, blockToken, SystemClock.uptimeMillis() + blockSec * 1000L + nowSec * 1000L);
		}
		
	}


	/**
	 * Leaves closing unchanged; only closeConnection sets it.
	 */
	@Override
	public void openConnection() throws RemoteException {
		// Tasks still pending from closeConnection are dropped so they cannot block again.
		if (null != handler) {
			handler.removeCallbacksAndMessages(blockToken);
		}
		connectionBlocked = false;
	}

	
	@Override
	public String getCurAddress() throws RemoteException {
		return null;
	}

	@Override
	public void dnsExpired() throws RemoteException {
		new TimedTask<Void, Void>(1000, null) {

			@Override
			protected Void execute() {
				if (null != netHandler) {
					netHandler.setDnsExpired(true);
				}
				
				return null;
			}
			
		}.runOn(this.handler);
	}

	/**
	 * doAuth runs on the handler. If no auth is queued, it builds an auth context, completes it
	 * with type and reason, sends it and queues it. If queueing fails, every blocked request with
	 * retries left gets error type 3, code -1.
	 */
	private IOnAutoAuth autoAuthCallback = new IOnAutoAuth.Stub() {
		
		@Override
		public void doAuth(final IReqResp auto, final int type, final int reason) 
				throws RemoteException {	
			new TimedTask<Void, Void>(1000, null) {

				@Override
				protected Void execute() { 
					if (requestQueue.checkAuthAllowed(1)) {
						LogUtils.debug("account info updated:%s", accInfo);
						AutoAuthContext ctx = netHandler.createContext(auto, CoreService2.this, accInfo);
						ctx.complete(type, reason);
						if (requestQueue.enqueue(netHandler.send(ctx)) < 0) {
							LogUtils.debug("autoauth: net.send err");
							failBlockedRequests(3, -1, "");
						}
					}
					return null;
				} 
			}.runOn(handler);  
		}
	};
	
	/**
	 * Push path, separate from per-request responses: it is forwarded with no queue lookup.
	 */
	@Override
	public void onResponse(final int op, final byte[] data) {
		if(pushResponse != null)
			pushResponse.onResponse(op, data);
		else
			LogUtils.error("ignore notify op=%d", op);
	}

	/**
	 * A negative threadId means the send failed locally and is dropped, leaving any slot filled.
	 * For threadId 0 the lookup is skipped and netId stays -1. Otherwise the slot is found by
	 * request identity, and a missing slot or a thread id that doesn't match fails an assertion.
	 */
	@Override
	public void onResponse(int threadId, int errType, int errCode,
			String errMsg, IReqResp rr, byte[] data) {

		
		int netId = -1;
		if (threadId < 0) {
			LogUtils.info("send failed locally");
			return;
		}
		
		try { 
			if (threadId != 0) { 
				netId = requestQueue.indexOf(rr); 
				if (netId < 0) {
					LogUtils.info("context has been dropped, threadId=%d, op=%d", threadId, rr.getOP());
					requestQueue.dump();
					Assert.assertTrue(false);
				} else {					
					int tid = requestQueue.get(netId).getThreadId();
					if (tid != threadId) {
						LogUtils.info("incorrect rr and threadId: ctx.getThreadId()=%d, ret threadId=%d, CHECK NOW",
								tid, threadId);
						Assert.assertTrue(false);
					}
				}
			}
			
			switch(rr.getOP()) {
			
			// On success, the session and uid are stored and the auth slot is freed before the
			// blocked requests are resent. On failure, the same error is passed on to the blocked
			// requests.
			case 1:{
				LogUtils.info("net.end: auth done");
				if (errType == 0
				&&	errCode == 0) {
					LogUtils.info("net.end: auth ok: op=%d NetId=%d", rr.getOP(), netId);
					
					//auth ok
					accInfo.setSession(rr.getAuthSession());
					accInfo.setUid(rr.getAuthUid());
					
					requestQueue.remove(netId);
					rr.onResponse(netId, errType, errCode, errMsg, data);
					
					//send remaining requests
					resumeBlockedRequests();
					
				} else {
					//auth err
					LogUtils.info("net.end: auth err: op=%d NetId=%d ErrType=%d ErrCode=%d ErrMsg=%s",
							rr.getOP(),
							netId,
							errType,
							errCode,
							errMsg);

					requestQueue.remove(netId);
					rr.onResponse(netId, errType, errCode, errMsg, data);
					
					failBlockedRequests(errType, errCode, errMsg);
				}
			}
			break;
			
			default: {
				// Error type 4 with code 251 or 252 clears the session and cancels the request but
				// keeps its slot, so resumeBlockedRequests resends it after the new auth if it has
				// retries left.
				if (errType == 4
						&&	(errCode == 252
							|| errCode == 251)) {
					// session timeout
					// block this request, re-auth, and send it again.
					LogUtils.debug("net.session timeout or invaild, netid=%d,op=%d", netId, rr.getOP());
					
					accInfo.setSession("");
					
					if (requestQueue.checkAuthAllowed(1)) {
						requestQueue.cancelAt(netId);
						LogUtils.debug("autoauth: now authing, blocked netid=%d,op=%d", netId, rr.getOP());
						rr.doAutoAuth(accInfo, autoAuthCallback, 3, 3);
					} else {
						requestQueue.cancelAt(netId);
						LogUtils.debug("autoauth: already authing, blocked netid=%d, op=%d", netId, rr.getOP());
					}
				} else {
					if (errType == 0) {
						LogUtils.info("net.end: notauth::ok: op=%d netid=%d", rr.getOP(), netId);
					} else {
						LogUtils.info("net.end: notauth::err: op=%d NetId=%d ErrType=%d ErrCode=%d ErrMsg=%s",
								rr.getOP(),
								netId,
								errType,
								errCode,
								errMsg);
					}

					// All other results free the slot before calling the request back, so the
					// netid can be reused right away.
					Assert.assertNotNull(rr);
					requestQueue.remove(netId);
					rr.onResponse(netId, errType, errCode, errMsg, data);
				}
			}
			break;
			
			} 
		} catch (RemoteException e) {
			LogUtils.debug(e, "remote onResponse error");
		}
	}
	

	/**
	 * Calls reset when the object is garbage-collected; the reset itself is posted to the handler.
	 */
	@Override
	protected void finalize() throws Exception {
		this.reset();
	}
	
	@Override
	public INetworkEvent getNetworkEvent() throws RemoteException {
		return GlobalState.getDispatcher();
	}

	
	@Override
	public void closeAppDns(boolean b) throws RemoteException {
		LogUtils.debug("closeAppDns isClose=%b", b);
		// The closed flag is copied to both ServerConfigManager.configLoaded and AppConfig, so the
		// two always get the same value.
		ServerConfigManager.configLoaded = b;
		AppConfig.setAppDnsClosed(b);
	}
	
	@Override
	public void setAppConfig(String json) throws RemoteException {
		AppConfig.getInstance().setAppConfig(json);
	}
	
	@Override
	public void setServerConfig(String json) {
		// An empty json string leaves the saved server config unchanged.
		if (!StringUtils.isEmpty(json)) {
			ServerConfigManager.getInstance().saveServerConfigJson(json);
		}
	}
}

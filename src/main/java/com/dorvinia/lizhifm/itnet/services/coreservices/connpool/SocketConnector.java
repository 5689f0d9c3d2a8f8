/*
 * Connects a socket with a hard deadline. A helper thread runs connect and, for an SSLSocket, the
 * handshake and a check that the peer's first certificate names CERT_DOMAIN or one of its
 * subdomains. Meanwhile the calling thread sleeps until it is woken or the timeout passes, then
 * maps the recorded state to 0 on success, or to STATE_FAILED or STATE_IO_ERROR. A thread can
 * start only once, so connect builds a new instance per call.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.security.auth.x500.X500Principal;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SocketConnector {
	
	public static int STATE_PENDING = 0;
	public static int STATE_FAILED = 1;
	public static int STATE_IO_ERROR = 2;
	public static int STATE_TIMEOUT = 3;
	
	private SocketAddress address;
	private int timeout;
	private Socket socket;
	private Thread waitingThread = null;
	private Object lock = new byte[0];
	private int state = STATE_PENDING;
	
	private static final String CERT_DOMAIN = "audio-app.example";
	
	private SocketConnector() {
		
	}
	
	/**
	 * Case and one leading wildcard label are ignored: "*.Audio-App.example" and
	 * "cdn.audio-app.example" match, while "xaudio-app.example" does not, because a subdomain must
	 * end in a dot plus the domain.
	 */
	private static boolean matchesDomain(String name) {
		if (name == null) {
			return false;
		}
		String n = name.trim().toLowerCase(Locale.US);
		if (n.startsWith("*.")) {
			n = n.substring(2);
		}
		return n.equals(CERT_DOMAIN) || n.endsWith("." + CERT_DOMAIN);
	}
	
	private static String commonName(X500Principal principal) {
		if (principal == null) {
			return null;
		}
		// Splits the name on commas not escaped by a backslash and returns the value of the first
		// part starting with CN=, matched without regard to case, or null if there is none.
		for (String part : principal.getName(X500Principal.RFC2253).split("(?<!\\\\),")) {
			String p = part.trim();
			if (p.regionMatches(true, 0, "CN=", 0, 3)) {
				return p.substring(3);
			}
		}
		return null;
	}
	
	private Thread connectThread = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				socket.connect(address, timeout);
				if(socket instanceof SSLSocket){
					boolean certificateValid = true;
					boolean checkFailed = false;
					boolean altNameMatched = false;
					try{
						SSLSocket sslSocket = (SSLSocket)socket;
						sslSocket.startHandshake();
						SSLSession session = sslSocket.getSession();
						if(session == null){
							certificateValid = false;
						}else{
							boolean subjectMatched = false;
							Certificate[] cs = session.getPeerCertificates();
							if(cs != null && cs.length > 0 && cs[0] instanceof X509Certificate){
								X509Certificate xc = (X509Certificate)cs[0];
								if(matchesDomain(commonName(xc.getSubjectX500Principal()))){
									subjectMatched = true;
								}
								Collection<List<?>> altNames = xc.getSubjectAlternativeNames();
								if(!subjectMatched && altNames != null){
									Iterator<List<?>> iterator = altNames.iterator();
									while(iterator.hasNext()){
										List<?> entry = iterator.next();
										// getSubjectAlternativeNames gives each name as a list of
										// type and value. Type 2 is a DNS name, the only kind
										// checked here.
										if(entry != null && entry.size() >= 2
												&& Integer.valueOf(2).equals(entry.get(0))
												&& entry.get(1) instanceof String){
											if(matchesDomain((String)entry.get(1))){
												altNameMatched = true;
												break;
											}
										}
									}
								}
							}
							// valid only if a subject or an alternative name matched
							certificateValid = subjectMatched || altNameMatched;
						}
					}catch (Exception e) {
						LogUtils.error(e);
						checkFailed = true;
						certificateValid = altNameMatched;
					}
					if(!certificateValid){
						if(!checkFailed) {
							LogUtils.error("ssl certificates invalid");
						}
						throw new ConnectException("ssl invalid");
					}
					
				}
			} catch (ConnectException e) {
				// ConnectException, which is also thrown for a rejected certificate, has to be
				// caught before its superclass IOException to keep it apart from other I/O errors.
				state = STATE_FAILED;
			} catch (IOException e) {
				state = STATE_IO_ERROR;
			} catch (Exception e) {
				state = STATE_FAILED;
			}
			// If the caller is still sleeping, an unconnected socket is closed and the caller is
			// interrupted. After a clean connect the state is still pending and becomes TIMEOUT,
			// which the caller turns back into success because the socket is connected.
			synchronized (lock) {
				if (waitingThread != null) { // not returned during wait
					if (socket.isConnected() == false)
						try {
							socket.close(); // ensure timeout
						} catch (IOException e) {}
					if (waitingThread != null) {
						if (state == STATE_PENDING)
							state = STATE_TIMEOUT;
						waitingThread.interrupt();
					}
				}
			}
		}
	}, "LZConnect");
	
	private int connectWithTimeout(Socket socket, SocketAddress address, int timeout) {
		this.socket = socket;
		this.address = address;
		// The deadline is capped at 30 s: 45000 becomes 30000, and the caller sleeps 30050 ms
		// unless interrupted earlier.
		if(timeout > 30 * 1000){
			timeout = 30*1000;
		}
		this.timeout = timeout;
		waitingThread = Thread.currentThread();
		connectThread.start();
		try {
			Thread.sleep(timeout + 50);
		} catch (InterruptedException e) {}
		synchronized (lock) {
			waitingThread = null;
		}
		// Traces: a clean connect returns 0, a connect error returns STATE_FAILED, and no result
		// before the sleep ends leaves the state pending, which returns STATE_IO_ERROR.
		if (state == STATE_TIMEOUT && socket.isConnected()) // connected after interrupt
			return STATE_PENDING;
		else if (state == STATE_PENDING || state == STATE_TIMEOUT)
			return STATE_IO_ERROR;
		else 
			return state;
	}

	public static int connect(Socket socket, SocketAddress address, int timeout) {
		return new SocketConnector().connectWithTimeout(socket, address, timeout);
	}
}

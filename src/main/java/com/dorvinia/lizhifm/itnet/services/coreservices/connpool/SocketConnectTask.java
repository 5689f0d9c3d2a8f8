/*
 * Opens a plain or TLS socket to one host address for a connection pool, retrying up to the
 * address's retry count and handing a working socket to a subclass. connect() builds a fresh
 * socket for each attempt, and connectSocket() does the timed connect and runs a subclass-supplied
 * validator on the socket. The returned code decides whether onConnected() or handleFailure()
 * runs. connectObservable() runs the same connect() on a caller-chosen RxJava scheduler and passes
 * its integer result to an observer. The socket field keeps a connected socket until close() shuts
 * it and disposes the inherited disposable.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public abstract class SocketConnectTask extends BaseConnectTask<Integer>{
  /**
   * Connect timeout in milliseconds, passed to SocketConnector.connect on each attempt; setTimeout
   * returns this so calls can be chained.
   */
  private int timeout = 5000;
  /**
   * Volatile so that handleFailure, which may run on a scheduler thread, sees the latest listener.
   */
  protected volatile ConnectListener listener;
  protected HostAddress[] addresses;
  protected HostAddress addr;
  protected Validator validator;
  protected Socket socket;
  private String errorMessage;

  public SocketConnectTask(HostAddress addr,ConnectListener listener, JSONObject config){
    super(config);
    this.config = config;
    this.listener = listener;
    this.addr = addr;
  }


  public HostAddress[] getAddresses() {
    if (addresses != null) {
      LogUtils.debug("initConnect TcpDns success getAddresses =%s ",Arrays.toString(addresses));
    }
    return addresses;
  }


  public Socket getSocket(){
    return socket;
  }

  public SocketConnectTask setTimeout(int timeout) {
    this.timeout = timeout;
    return this;
  }

  /**
   * Returns without subscribing if either argument is null. Otherwise the just("") emission is
   * only a trigger: it is emitted on the Android main thread, and connect() then runs on the given
   * scheduler, with its code passed to onNext.
   */
  public void connectObservable(@NonNull io.reactivex.Scheduler flowable, @NonNull Observer<Integer> observer){
    if(flowable == null||observer == null) {
      return;
    }

    Observable.just("").subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .observeOn(flowable)
        .map(new Function<String, Integer>() {
          @Override public Integer apply(String s) throws Exception {
            return connect();
          }
        }).subscribe(observer);
  }

  @Override
  public void close() {
    if (socket != null) {
      try {
        if (!socket.isClosed()) {
          socket.close();
        }
        if (this.addr != null) {
          LogUtils.debug("initConnect close   mSocket=%s addr = %s", socket, this.addr
              .toString());
        }
      } catch (IOException e) {
        LogUtils.error(e);
      }
    }
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
      if (this.addr != null) {
        LogUtils.debug("initConnect close   mDisposable=%s addr = %s", disposable, this.addr
            .toString());
      }
    }
  }


  /**
   * Returns onConnected()'s code on the first successful attempt; returns handleFailure()'s code
   * if the address is null, no validator can be made, every attempt fails, or any exception
   * escapes. A retry count of 0 skips the loop and fails at once.
   */
  public int connect(){
    try {
      if (addr == null) {
        return handleFailure();
      }
      if (validator == null) {
        validator = createValidator();
      }
      if (validator == null) {
        return handleFailure();
      }
      long error = -1L;
      for (int i = 0; i < addr.getRetryCount(); ++i) {
        ConnectStat stat = new ConnectStat();
        stat.address = addr;
        stat.enabled = true;
        // A new socket is needed on every attempt, because a socket that failed to connect is
        // closed below and cannot be reused.
        socket = (HostAddress.isSsl(addr)) ? SSLContext.getDefault().getSocketFactory().createSocket()
            : new Socket();
        stat.startTime = StringUtils2.getCurrentTimeMillis();
        error = this.connectSocket(addr, timeout, validator, stat, socket);
        // endTime is still 0 only when connectSocket threw before it stamped the end time, so the
        // end time is filled in here.
        if (stat.endTime == 0) {
          stat.endTime = StringUtils2.getCurrentTimeMillis();
          stat.connectCost = System.nanoTime() - stat.connectCost;
        }
        stat.result = error == 0 ? 0 : -1;
        if (error != 0) {
          // A failed socket is closed and set to null, so getSocket() never returns a half-open
          // socket after a failure.
          if (socket != null) {
            try {
              socket.close();
            } catch (Exception ex) {
              LogUtils.error(ex);
            }
            socket = null;
          }
        }
        if (error == 0) {
          return onConnected();
        }
      }
    }catch (Exception e){
      LogUtils.error(e);
    }
    return handleFailure();
  }

  protected int handleFailure() {
    // Notifies the listener of the failed address; the fixed return value 3 is the failure code
    // that connect() passes back to its callers.
    listener.onConnectFailed(addr);
    return 3;
  }

  protected abstract int onConnected();

  protected abstract Validator createValidator();

  protected abstract void recordElapsed(long elapsed);


  // Returns 0 on success, otherwise an error code.
  private long connectSocket(HostAddress addr, int timeout, Validator validator, ConnectStat stat, Socket s) {
    long error = 0;
    long start = System.currentTimeMillis();
    try {
      s.setKeepAlive(true);
      LogUtils.debug("mAddr.getAddr() is %s,mAddr.getPort() is %d, ver=%d,timeout is %d",addr.getIp(),addr.getPort(),addr.getVersion(),timeout);
      stat.startTime = StringUtils2.getCurrentTimeMillis();
      stat.connectCost = System.nanoTime();
      int result = SocketConnector.connect(s, new InetSocketAddress(addr.getIp(), addr.getPort()), timeout);
      stat.connectCost = System.nanoTime() - stat.connectCost;
      stat.endTime = StringUtils2.getCurrentTimeMillis();
      addr.status = 1; // set regardless of whether it actually succeeds
      if (result == SocketConnector.STATE_FAILED) {
        errorMessage = "Network is unreachable:"+this.addr;
        error = -1;
      } else if (result == SocketConnector.STATE_IO_ERROR) {
        errorMessage = "Socket connect timeout:"+this.addr;
        error = 2000;
      } else {
        if (validator == null) {
          LogUtils.warn("no connection validator set");
          error = -1;
        } else {
          // Allows the validator up to 30 seconds per blocking read. After a successful validation
          // the timeout is reset to 0, so reads on the pooled socket then block without a limit.
          s.setSoTimeout(30000);
          s.setSendBufferSize(65536);
          if (!validator.validate(s, addr)) {
            LogUtils.error("s.validate failed, timeout=%d", timeout);
            errorMessage = "s.validate failed, timeout=" + timeout;
            s.close();
            error = -1;
          } else {
            s.setSoTimeout(0);
          }
        }
      }
    } catch (ConnectException e) {
      LogUtils.error(e, "timeout = %d", timeout);
      errorMessage = "s." + e.getMessage() + ", timeout=" + timeout;
      error = -1;
      addr.errorMessage = e.getMessage();
    } catch (SocketException e) {
      LogUtils.error(e, "timeout = %d", timeout);
      errorMessage = "s." + e.getMessage() + ", timeout=" + timeout;
      error = 2000;
      addr.errorMessage = e.getMessage();
    } catch (IOException e) {
      LogUtils.error(e, "timeout = %d", timeout);
      errorMessage = "s." + e.getMessage() + ", timeout=" + timeout;
      error = 2000;
      addr.errorMessage = e.getMessage();
    } catch (Exception e) {
      LogUtils.error(e, "socket init error");
      errorMessage = "s." + e.getMessage() + ", timeout=" + timeout;
      error = 2000;
      addr.errorMessage = e.getMessage();
    }
    // Runs on every path, success or failure, with the wall-clock time of the whole attempt
    // including validation.
    recordElapsed(System.currentTimeMillis() - start);
    return error;
  }

}

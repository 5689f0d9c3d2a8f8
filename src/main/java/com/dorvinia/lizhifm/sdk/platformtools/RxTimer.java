/*
 * Runs a TriggerExecutor after a delay, once or repeatedly, on the main thread or on a new worker
 * thread. start builds an RxJava timer or interval and subscribes one shared observer. The
 * observer keeps the subscription handle so cancel can dispose it. Each tick calls execute(), and
 * a false result, a null executor or a one-shot timer ends the subscription.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxTimer
{
  private TriggerExecutor executor;
  /**
   * Read at each tick, so changing it while running affects when a repeating timer stops.
   */
  public boolean repeating;
  private Disposable disposable;
  private Observable<Long> observable;
  private Observer<Long> observer;
  private boolean useMainThread = true;
  /**
   * Also the repeat period for a repeating timer.
   */
  public long delay = 0;

  public RxTimer(TriggerExecutor execute, boolean repeating)
  {
    this(execute, repeating, true);
  }

  public RxTimer(TriggerExecutor execute, boolean repeating, boolean useMainThread)
  {
    this.executor = execute;
    this.repeating = repeating;
    this.useMainThread = useMainThread;
    this.observer = new Observer<Long>()
    {
      @Override
      public void onSubscribe(Disposable d)
      {
        // The same observer is reused across starts, so each new subscription replaces the stored
        // handle that cancel disposes.
        disposable = d;
      }

      @Override
      public void onNext(Long aLong)
      {
        onTick(aLong);
      }

      @Override
      public void onError(Throwable e)
      {

      }

      @Override
      public void onComplete()
      {

      }

      public void onTick(Long aLong)
      {
        // A one-shot timer disposes itself before running the executor, so the executor still runs
        // exactly once and isFinished is already true inside it.
        if (!repeating)
        {
          cancel();
        }
        if (executor != null)
        {
          // Returning false from execute stops a repeating timer after this tick.
          if (executor.execute() == false)
          {
            cancel();
          }
        }
        else
        {
          cancel();
        }
      }
    };
  }

  public final void cancel()
  {
    if (disposable != null)
    {
      // Disposing stops further ticks; nulling the handle makes isFinished true and makes a second
      // cancel a no-op.
      disposable.dispose();
      disposable = null;
    }
  }

  public void start(long delay)
  {
    this.delay = delay;
    // Cancels any earlier subscription first, so calling start again restarts the timer instead of
    // running two at once.
    cancel();
    if (repeating)
    {
      // interval emits at 0 and then every delay ms, and delay() shifts every emission by delay,
      // so with 500 the ticks come at 500, 1000, 1500 ms.
      observable = Observable.interval(0, this.delay, TimeUnit.MILLISECONDS)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .delay(this.delay, TimeUnit.MILLISECONDS)
          .observeOn(this.useMainThread ? AndroidSchedulers.mainThread() : io.reactivex.schedulers.Schedulers.newThread());
    }
    else
    {
      observable = Observable.timer(this.delay, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(this.useMainThread ? AndroidSchedulers.mainThread() : io.reactivex.schedulers.Schedulers.newThread());
    }
    observable.subscribe(observer);
  }

  public boolean isFinished()
  {
    // True before the first start, after cancel, and after a one-shot timer has fired.
    return (disposable == null) || (disposable != null && disposable.isDisposed());
  }

  @Override
  protected void finalize()
  {
    // Cancels any running subscription when this object is finalized.
    cancel();
  }
}

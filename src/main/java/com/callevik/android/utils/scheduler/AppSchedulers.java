/*
 * Supplies the RxJava Android main-thread scheduler and the shared io scheduler behind
 * SchedulerProvider.
 */
package com.callevik.android.utils.scheduler;

import io.reactivex.Scheduler;

public class AppSchedulers implements SchedulerProvider {

  @Override
  public Scheduler mainThread() {
    return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
  }

  @Override
  public Scheduler io() {
    return io.reactivex.schedulers.Schedulers.io();
  }
}

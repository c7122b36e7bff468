package com.callevik.android.utils.scheduler;

import io.reactivex.p;

/**
 * Default SchedulerProvider; callers depend on the interface, not on these calls.
 */
public class AppSchedulers implements SchedulerProvider {

  @Override
  public p mainThread() {
    return io.reactivex.t.b.a.a();
  }

  @Override
  public p io() {
    return io.reactivex.z.a.c();
  }
}

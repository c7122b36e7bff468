package com.callevik.android.utils.scheduler;

import io.reactivex.p;

/**
 * Callers take their schedulers from here, so threading is chosen in one place.
 */
public interface SchedulerProvider {

  p mainThread();

  p io();
}

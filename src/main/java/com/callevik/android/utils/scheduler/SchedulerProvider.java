/*
 * Abstracts the main-thread and io schedulers; ui() simply returns mainThread().
 */
package com.callevik.android.utils.scheduler;

import io.reactivex.Scheduler;

public interface SchedulerProvider {

  Scheduler mainThread();

  Scheduler io();

  default Scheduler ui() {
    return mainThread();
  }
}

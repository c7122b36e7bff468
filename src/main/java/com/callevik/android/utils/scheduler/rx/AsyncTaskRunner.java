package com.callevik.android.utils.scheduler.rx;

import io.reactivex.disposables.b;
import io.reactivex.q;
import io.reactivex.s;
import io.reactivex.v.g_2;
import io.reactivex.v.h_2;

import java.util.concurrent.Callable;

/**
 * Drives callbacks through a fixed sequence: onStart, then the work step, then onSuccess or
 * onResult, with failures sent to onError through the Throwable consumer.
 */
public class AsyncTaskRunner<I, O> {

  private io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();

  public AsyncTaskRunner() {
  }

  /**
   * Calls onStart, then onComplete, then onSuccess on the same callback; the scheduler calls used
   * match AppSchedulers.mainThread() and io().
   */
  public b runOnIo(final AsyncTaskCallback callback) {

    final b d = q.e(callback)
        .f(new h_2<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onStart();
            return objectEntity;
          }
        })
        .j(io.reactivex.t.b.a.a())
        .g(io.reactivex.z.a.c())
        .f(new h_2<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onComplete();
            return objectEntity;
          }
        })
        .j(io.reactivex.z.a.c())
        .g(io.reactivex.t.b.a.a())
        .h(new g_2<AsyncTaskCallback>() {

          @Override
          public void accept(AsyncTaskCallback t) {
            if (t != null) {
              t.onSuccess();
            }
          }
        }, new g_2<Throwable>() {

          @Override
          public void accept(Throwable throwable) {
            // Uses the captured argument, which may be null; the check keeps the error handler
            // itself from throwing.
            if (callback != null) {
              callback.onError(throwable);
            }
          }
        });

    disposables.b(d);

    return d;
  }


  /**
   * Runs onStart, then transform on the task's own input, and hands the output to onResult; a
   * failure goes to the task's onError.
   */
  public b runUseCase(final AsyncTask2<I, O> useCase) {

    final b d = q.e(useCase)
        .f(new h_2<AsyncTask2<I, O>, AsyncTask2<I, O>>() {
          @Override
          public AsyncTask2<I, O> apply(AsyncTask2<I, O> objectEntity) {
            objectEntity.onStart();
            return objectEntity;
          }
        })
        .j(io.reactivex.t.b.a.a())
        .g(io.reactivex.z.a.c())
        .d(new h_2<AsyncTask2<I, O>, s<O>>() {
          @Override
          public s<O> apply(final AsyncTask2<I, O> task) {
            return q.c(new Callable<s<? extends O>>() {
              @Override
              public s<? extends O> call() {
                // AsyncTask2 is nested in this class, so its private input is readable here; it is
                // null when the no-arg constructor was used.
                return q.e(task.transform(task.input));
              }
            });
          }
        })
        .j(io.reactivex.z.a.c())
        .g(io.reactivex.t.b.a.a())
        .h(new g_2<O>() {
          @Override
          public void accept(O hObjectEntity) {
            useCase.onResult(hObjectEntity);
          }
        }, new g_2<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            useCase.onError(throwable);
          }
        });

    disposables.b(d);
    return d;
  }

  /**
   * Same sequence as runOnIo, but the work step uses io.reactivex.z.a.d() where runOnIo uses
   * io.reactivex.z.a.c().
   */
  public b runOnComputation(final AsyncTaskCallback callback) {
    final b d = q.e(callback)
        .f(new h_2<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onStart();
            return objectEntity;
          }
        })
        .j(io.reactivex.t.b.a.a())
        .g(io.reactivex.z.a.d())
        .f(new h_2<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onComplete();
            return objectEntity;
          }
        })
        .j(io.reactivex.z.a.d())
        .g(io.reactivex.t.b.a.a())
        .h(new g_2<AsyncTaskCallback>() {

          @Override
          public void accept(AsyncTaskCallback t) {
            if (t != null) {
              t.onSuccess();
            }
          }
        }, new g_2<Throwable>() {

          @Override
          public void accept(Throwable throwable) {
            if (callback != null) {
              callback.onError(throwable);
            }
          }
        });

    disposables.b(d);
    return d;
  }

  public AsyncTaskRunner(io.reactivex.disposables.a compositeDisposable) {
  }

  interface CompletionListener {
    void onComplete();

    void onError(Throwable e);
  }

  interface Transformer2<I, O> {
    O transform(I input);

    void onError(Throwable e);
  }

  /**
   * Subclasses supply transform and onError; onStart and onResult are optional hooks that do
   * nothing by default.
   */
  public static abstract class AsyncTask2<I, O> implements Transformer2<I, O> {

    private I input;

    public AsyncTask2() {
      this.input = null;
    }

    public AsyncTask2(I input) {
      this.input = input;
    }

    /**
     * Receives the result of {@link #transform}.
     */
    public void onResult(O result) {
    }

    /**
     * Called before the transform runs.
     */
    public void onStart() {
    }
  }

  /**
   * Subclasses supply onComplete, which runs between onStart and onSuccess, and onError; onStart
   * and onSuccess do nothing by default.
   */
  public static abstract class AsyncTaskCallback implements CompletionListener {

    public void onSuccess() {
    }

    public void onStart() {
    }
  }

}

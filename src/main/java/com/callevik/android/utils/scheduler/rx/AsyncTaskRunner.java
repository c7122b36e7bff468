/*
 * Runs callback objects through RxJava Single chains: a start hook runs on the Android main
 * thread, the work runs on a background scheduler, and the success, result or error hook runs back
 * on the main thread. Every subscription is added to one CompositeDisposable, created per runner
 * or handed in, so disposing it cancels pending deliveries. AsyncTaskCallback objects go through
 * runOnIo or runOnComputation, where onComplete is the work. AsyncTask2 objects go through
 * runUseCase, where transform maps the stored input to a result.
 */
package com.callevik.android.utils.scheduler.rx;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class AsyncTaskRunner<I, O> {

  /**
   * Collects every Disposable returned by the run methods; the second constructor replaces it with
   * a caller-owned one.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  public AsyncTaskRunner() {
  }

  /**
   * The subscribeOn nearest the source decides where Single.just emits, so onStart runs on the
   * main thread and the later subscribeOn(io) does not change that. observeOn(io) moves onComplete
   * to the io pool, and observeOn(mainThread) delivers onSuccess or onError on the main thread. An
   * exception from onStart or onComplete skips onSuccess and reaches onError.
   */
  public Disposable runOnIo(final AsyncTaskCallback callback) {

    final Disposable d = Single.just(callback)
        .map(new Function<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onStart();
            return objectEntity;
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .map(new Function<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onComplete();
            return objectEntity;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<AsyncTaskCallback>() {

          @Override
          public void accept(AsyncTaskCallback t) {
            if (t != null) {
              t.onSuccess();
            }
          }
        }, new Consumer<Throwable>() {

          @Override
          public void accept(Throwable throwable) {
            if (callback != null) {
              callback.onError(throwable);
            }
          }
        });

    disposables.add(d);

    return d;
  }


  /**
   * Uses the same thread hops as runOnIo: onStart on the main thread, transform on io, then
   * onResult and onFinished, or onError and onFinished, on the main thread.
   */
  public Disposable runUseCase(final AsyncTask2<I, O> useCase) {

    final Disposable d = Single.just(useCase)
        .map(new Function<AsyncTask2<I, O>, AsyncTask2<I, O>>() {
          @Override
          public AsyncTask2<I, O> apply(AsyncTask2<I, O> objectEntity) {
            objectEntity.onStart();
            return objectEntity;
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .flatMap(new Function<AsyncTask2<I, O>, SingleSource<O>>() {
          @Override
          public SingleSource<O> apply(final AsyncTask2<I, O> task) {
            return Single.defer(new Callable<SingleSource<? extends O>>() {
              @Override
              public SingleSource<? extends O> call() {
                // Single.just rejects null, so a transform that returns null ends in onError with
                // a NullPointerException instead of onResult; defer routes any exception thrown by
                // transform into that same error path.
                return Single.just(task.transform(task.input));
              }
            });
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<O>() {
          @Override
          public void accept(O result) {
            useCase.onResult(result);
            useCase.onFinished();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            useCase.onError(throwable);
            useCase.onFinished();
          }
        });

    disposables.add(d);
    return d;
  }

  /**
   * Same sequence as runOnIo, but the work step runs on a new thread (Schedulers.newThread())
   * where runOnIo uses Schedulers.io().
   */
  public Disposable runOnComputation(final AsyncTaskCallback callback) {
    // A new thread is created for the work step of each call.
    final Disposable d = Single.just(callback)
        .map(new Function<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onStart();
            return objectEntity;
          }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.newThread())
        .map(new Function<AsyncTaskCallback, AsyncTaskCallback>() {
          @Override
          public AsyncTaskCallback apply(AsyncTaskCallback objectEntity) {
            objectEntity.onComplete();
            return objectEntity;
          }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<AsyncTaskCallback>() {

          @Override
          public void accept(AsyncTaskCallback t) {
            if (t != null) {
              t.onSuccess();
            }
          }
        }, new Consumer<Throwable>() {

          @Override
          public void accept(Throwable throwable) {
            if (callback != null) {
              callback.onError(throwable);
            }
          }
        });

    disposables.add(d);
    return d;
  }

  /**
   * Lets several runners or an owner share one CompositeDisposable and clear all their work at
   * once.
   */
  public AsyncTaskRunner(CompositeDisposable compositeDisposable) {
    this.disposables = compositeDisposable;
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
   * Subclasses supply transform and onError; input is whatever the constructor received, null for
   * the no-argument form, and runUseCase passes it to transform.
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

    /**
     * Called last, after onResult or onError.
     */
    public void onFinished() {
    }
  }

  /**
   * Subclasses supply onComplete as the background work, plus onError; onStart and onSuccess do
   * nothing by default.
   */
  public static abstract class AsyncTaskCallback implements CompletionListener {

    public void onSuccess() {
    }

    public void onStart() {
    }
  }

}

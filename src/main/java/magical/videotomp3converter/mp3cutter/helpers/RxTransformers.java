/*
 * Wraps Observable and Completable chains so the upstream work subscribes on an RxJava background
 * scheduler and its results arrive on the Android main thread. The public factories return
 * transformers meant for compose(), and each one delegates to a private helper that sets up the
 * two schedulers.
 */
package magical.videotomp3converter.mp3cutter.helpers;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds only static members and is never instantiated.
 */
public abstract class RxTransformers {
  /**
   * The completable and observable helpers differ only in which Schedulers method is passed to subscribeOn; all of
   * them pass AndroidSchedulers.mainThread() to observeOn. Each transformer application builds a new chain.
   */
  private static CompletableSource completableIoToMain(Completable upstream) {
    return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Uses raw types, so the element type T from the public factory passes through without being
   * checked here.
   */
  private static ObservableSource observableComputationToMain(Observable upstream) {
    return upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
  }

  public static <T> ObservableTransformer<T, T> observableComputationToMainTransformer() {
    // Builds a new transformer on each call; the lambda has no state, so it can be reused across
    // chains.
    return
        upstream -> observableComputationToMain(upstream);
  }

  private static CompletableSource completableComputationToMain(Completable upstream) {
    return upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
  }

  public static CompletableTransformer completableComputationToMainTransformer() {
    return upstream -> completableComputationToMain(upstream);
  }

  public static CompletableTransformer completableIoToMainTransformer() {
    return upstream -> completableIoToMain(upstream);
  }
}

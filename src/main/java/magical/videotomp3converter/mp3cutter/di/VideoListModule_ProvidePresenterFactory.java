/*
 * Builds the video list presenter by handing a track repository and a disposable container to the
 * module's createPresenter. The provider overload reads each provider once per call, then defers
 * to the overload that takes plain values. A null result becomes an exception instead of a
 * returned value.
 */
package magical.videotomp3converter.mp3cutter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoListContract;

/**
 * get() passes the stored module and providers to providePresenter; the static methods let callers
 * supply their own instead.
 */
public final class VideoListModule_ProvidePresenterFactory implements Factory<VideoListContract.VideoPresenter> {
  private VideoListModule module;
  private Provider<TrackRepository> sourceProvider;
  private Provider<CompositeDisposable> disposablesProvider;

  @Override
  public VideoListContract.VideoPresenter get() {
    return providePresenter(module, sourceProvider, disposablesProvider);
  }

  public static VideoListContract.VideoPresenter providePresenter(VideoListModule module,
      Provider<TrackRepository> sourceProvider, Provider<CompositeDisposable> disposablesProvider) {
    // Each call asks both providers again, so providers that make new instances give every
    // presenter its own repository and container.
    return providePresenter(module, sourceProvider.get(), disposablesProvider.get());
  }

  public static VideoListContract.VideoPresenter providePresenter(VideoListModule instance,
      TrackRepository source, CompositeDisposable disposables) {
    // checkNotNull throws a NullPointerException with this message when createPresenter returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(instance.createPresenter(source, disposables), "Cannot return null from a non-@Nullable @Provides method");
  }
}

package magical.videotomp3converter.mp3cutter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoListContract;

/**
 * get() passes the stored module and providers to provideInstance; the static methods let callers
 * supply their own instead.
 */
public final class VideoAdapterFactory implements Factory<VideoListContract.VideoPresenter> {
  private VideoListModule module;
  private Provider<TrackRepository> sourceProvider;
  private Provider<CompositeDisposable> schedulerProvider;

  @Override
  public VideoListContract.VideoPresenter get() {
    return provideInstance(module, sourceProvider, schedulerProvider);
  }

  public static VideoListContract.VideoPresenter provideInstance(VideoListModule module,
      Provider<TrackRepository> sourceProvider, Provider<CompositeDisposable> schedulerProvider) {
    // Both providers are read again on every call, so this factory never reuses a presenter.
    return proxyProvideVideoAdapter(module, sourceProvider.get(), schedulerProvider.get());
  }

  public static VideoListContract.VideoPresenter proxyProvideVideoAdapter(VideoListModule instance,
      TrackRepository source, CompositeDisposable schedulerProvider) {
    return Preconditions.checkNotNull(instance.provideVideoAdapter(source, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

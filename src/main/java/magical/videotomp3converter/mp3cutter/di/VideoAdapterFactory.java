package magical.videotomp3converter.mp3cutter.di;

import a.a.d;

import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoListContract;

/**
 * a() passes the stored module and providers to provideInstance; the static methods let callers
 * supply their own instead.
 */
public final class VideoAdapterFactory implements a.a.b_2<VideoListContract.VideoPresenter> {
  private VideoListModule module;
  private javax.a.a_2<TrackRepository> sourceProvider;
  private javax.a.a_2<b.a.b.a_2> schedulerProvider;

  @Override
  public VideoListContract.VideoPresenter a() {
    return provideInstance(module, sourceProvider, schedulerProvider);
  }

  public static VideoListContract.VideoPresenter provideInstance(VideoListModule module,
      javax.a.a_2<TrackRepository> sourceProvider, javax.a.a_2<b.a.b.a_2> schedulerProvider) {
    // Both providers are read again on every call, so this factory never reuses a presenter.
    return proxyProvideVideoAdapter(module, sourceProvider.a(), schedulerProvider.a());
  }

  public static VideoListContract.VideoPresenter proxyProvideVideoAdapter(VideoListModule instance,
      TrackRepository source, b.a.b.a_2 schedulerProvider) {
    return d.a(instance.provideVideoAdapter(source, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

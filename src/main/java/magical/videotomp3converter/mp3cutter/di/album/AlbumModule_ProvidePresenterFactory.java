package magical.videotomp3converter.mp3cutter.di.album;

import a.a.d;

import magical.videotomp3converter.mp3cutter.data.AlbumRepository;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumContract.AlbumPresenter;

public final class AlbumModule_ProvidePresenterFactory
        implements a.a.b_2<AlbumPresenter> {
    private AlbumModule module;
    private javax.a.a_2<AlbumRepository> albumRepositoryProvider;

    private javax.a.a_2<TrackRepository> trackRepositoryProvider;

    private javax.a.a_2<b.a.b.a_2> schedulerProvider;

    /**
     * Calls a() once on each holder and passes the results to the overload below. The value from
     * schedulerProvider is the one used as disposables.
     */
    public static AlbumPresenter providePresenter(
            AlbumModule module,
            javax.a.a_2<AlbumRepository> albumRepositoryProvider,
            javax.a.a_2<TrackRepository> trackRepositoryProvider,
            javax.a.a_2<b.a.b.a_2> schedulerProvider) {
        return providePresenter(module, albumRepositoryProvider.a(), trackRepositoryProvider.a(), schedulerProvider.a());
    }

    public static AlbumPresenter providePresenter(AlbumModule module, AlbumRepository albumRepository, TrackRepository trackRepository, b.a.b.a_2 disposables) {
        return d.a(
                module.createPresenter(albumRepository, trackRepository, disposables),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * a() and get() share one path, so both build the presenter the same way.
     */
    @Override
    public AlbumPresenter a() {
        return get();
    }

    public AlbumPresenter get() {
        return providePresenter(this.module, this.albumRepositoryProvider, this.trackRepositoryProvider, this.schedulerProvider);
    }
}

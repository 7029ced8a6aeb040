/*
 * Turns an AlbumModule and its three dependencies into an AlbumPresenter. The overload taking
 * plain values asks the module for a new presenter and rejects null. The holder overload and get()
 * resolve each Provider first and then call that overload. DaggerAppComponent calls the
 * plain-value overload directly, with values it has already obtained.
 */
package magical.videotomp3converter.mp3cutter.di.album;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;
import javax.inject.Provider;

import magical.videotomp3converter.mp3cutter.data.AlbumRepository;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumContract.AlbumPresenter;

public final class AlbumModule_ProvidePresenterFactory
        implements Factory<AlbumPresenter> {
    /**
     * Module and holders that get() draws from; each get() builds a new presenter from them.
     */
    private AlbumModule module;
    private Provider<AlbumRepository> albumRepositoryProvider;

    private Provider<TrackRepository> trackRepositoryProvider;

    private Provider<CompositeDisposable> disposablesProvider;

    /**
     * Calls get() once on each holder and passes the results to the overload below.
     */
    public static AlbumPresenter providePresenter(
            AlbumModule module,
            Provider<AlbumRepository> albumRepositoryProvider,
            Provider<TrackRepository> trackRepositoryProvider,
            Provider<CompositeDisposable> disposablesProvider) {
        return providePresenter(module, albumRepositoryProvider.get(), trackRepositoryProvider.get(), disposablesProvider.get());
    }

    /**
     * A null presenter fails here with a NullPointerException carrying the message, so null never
     * reaches the fragment.
     */
    public static AlbumPresenter providePresenter(AlbumModule module, AlbumRepository albumRepository, TrackRepository trackRepository, CompositeDisposable disposables) {
        return Preconditions.checkNotNull(
                module.createPresenter(albumRepository, trackRepository, disposables),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public AlbumPresenter get() {
        return providePresenter(this.module, this.albumRepositoryProvider, this.trackRepositoryProvider, this.disposablesProvider);
    }
}

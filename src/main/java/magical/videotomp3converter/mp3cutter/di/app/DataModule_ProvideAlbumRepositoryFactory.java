/*
 * Adapts DataModule's album repository method to a Dagger Factory. DaggerAppComponent wraps it in
 * DoubleCheck, so the repository is built on first use and then reused.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import magical.videotomp3converter.mp3cutter.data.AlbumRepository;

/**
 * get() goes through provideAlbumRepositoryOrThrow, which asks the module on every call
 * and passes the result through Preconditions.checkNotNull with the null-return message.
 */
public final class DataModule_ProvideAlbumRepositoryFactory implements Factory<AlbumRepository> {
    private final DataModule module;

    public DataModule_ProvideAlbumRepositoryFactory(DataModule module) {
        this.module = module;
    }

    public AlbumRepository get() {
        return provideAlbumRepository(module);
    }

    /**
     * Only forwards to the OrThrow method, so get() and both static methods end in the same null
     * check.
     */
    public static AlbumRepository provideAlbumRepository(DataModule module) {
        return provideAlbumRepositoryOrThrow(module);
    }

    /**
     * Same result as the constructor; the component's initialize uses this form.
     */
    public static DataModule_ProvideAlbumRepositoryFactory create(DataModule module) {
        return new DataModule_ProvideAlbumRepositoryFactory(module);
    }
    public static AlbumRepository provideAlbumRepositoryOrThrow(DataModule module) {
        return Preconditions.checkNotNull(module.provideAlbumRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Adapts DataModule's track repository method to a Dagger Factory. DaggerAppComponent wraps it in
 * DoubleCheck, so one repository is built on first use and shared by album and video presenters.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import magical.videotomp3converter.mp3cutter.data.TrackRepository;

/**
 * get() goes through provideTrackRepositoryOrThrow, which asks the module on every call
 * and passes the result through Preconditions.checkNotNull with the null-return message.
 */
public final class DataModule_ProvideTrackRepositoryFactory implements Factory<TrackRepository> {
    private final DataModule module;

    public DataModule_ProvideTrackRepositoryFactory(DataModule module) {
        this.module = module;
    }

    public TrackRepository get() {
        return provideTrackRepository(module);
    }

    /**
     * Only forwards to the OrThrow method, so get() and both static methods end in the same null
     * check.
     */
    public static TrackRepository provideTrackRepository(DataModule module) {
        return provideTrackRepositoryOrThrow(module);
    }

    /**
     * Same result as the constructor; the component's initialize uses this form.
     */
    public static DataModule_ProvideTrackRepositoryFactory create(DataModule module) {
        return new DataModule_ProvideTrackRepositoryFactory(module);
    }
    public static TrackRepository provideTrackRepositoryOrThrow(DataModule module) {
        return Preconditions.checkNotNull(module.provideTrackRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

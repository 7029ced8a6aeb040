package magical.videotomp3converter.mp3cutter.di.app;

import a.a.d;

import magical.videotomp3converter.mp3cutter.data.TrackRepository;

/**
 * get() and a() both go through provideTrackRepositoryOrThrow, which asks the module on every call
 * and passes the result through d.a with the null-return message.
 */
public final class DataModule_ProvideTrackRepositoryFactory implements a.a.b_2<TrackRepository> {
    private final DataModule module;

    public DataModule_ProvideTrackRepositoryFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public TrackRepository a() {
        return get();
    }

    public TrackRepository get() {
        return provideTrackRepository(module);
    }

    public static TrackRepository provideTrackRepository(DataModule module) {
        return provideTrackRepositoryOrThrow(module);
    }

    public static DataModule_ProvideTrackRepositoryFactory create(DataModule module) {
        return new DataModule_ProvideTrackRepositoryFactory(module);
    }
    public static TrackRepository provideTrackRepositoryOrThrow(DataModule module) {
        return d.a(module.provideTrackRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

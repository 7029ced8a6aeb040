/*
 * Exposes AppModule's Context as a Dagger Factory. DaggerAppComponent passes an instance, made
 * with create, to the ffmpeg factory. It also calls provideContextOrThrow directly when building
 * layout managers.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every call returns the context held by the same AppModule, passed through Preconditions.checkNotNull with the
 * null-return message.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    public Context get() {
        return provideContext(module);
    }

    /**
     * Only forwards, so get(), this method and provideContextOrThrow all end in the same null
     * check.
     */
    public static Context provideContext(AppModule module) {
        return provideContextOrThrow(module);
    }

    /**
     * Gives the same result as calling the constructor.
     */
    public static AppModule_ProvideContextFactory create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }
    public static Context provideContextOrThrow(AppModule module) {
        return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

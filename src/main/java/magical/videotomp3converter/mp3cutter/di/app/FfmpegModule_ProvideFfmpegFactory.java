/*
 * Lets the injector build com.a.a.a.c objects from FfmpegModule and a provided context, resolving
 * the context only when get() runs.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps the context holder rather than a context: get() is called on contextProvider on every get,
 * and the result goes through Preconditions.checkNotNull with the null-return message.
 */
public final class FfmpegModule_ProvideFfmpegFactory implements Factory<com.a.a.a.c> {
    private final FfmpegModule module;
    private final Provider<Context> contextProvider;

    public FfmpegModule_ProvideFfmpegFactory(FfmpegModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public com.a.a.a.c get() {
        return provideFfmpeg(module, contextProvider);
    }

    /**
     * Reads the context from the holder at call time and passes it on.
     */
    public static com.a.a.a.c provideFfmpeg(FfmpegModule module, Provider<Context> contextProvider) {
        return provideFfmpeg(module, contextProvider.get());
    }

    /**
     * The factory keeps no result, so each get() calls module.provideFfmpeg again with a freshly
     * read context.
     */
    public static com.a.a.a.c provideFfmpeg(FfmpegModule module, Context context) {
        return Preconditions.checkNotNull(module.provideFfmpeg(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * This only stores its two arguments; nothing is built until get().
     */
    public static FfmpegModule_ProvideFfmpegFactory create(FfmpegModule module, Provider<Context> contextProvider) {
        return new FfmpegModule_ProvideFfmpegFactory(module, contextProvider);
    }
}

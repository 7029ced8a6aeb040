package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import a.a.d;

/**
 * Every call returns the context held by the same AppModule, passed through d.a with the
 * null-return message.
 */
public final class AppModule_ProvideContextFactory implements a.a.b_2<Context> {
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context a() {
        return get();
    }

    public Context get() {
        return provideContext(module);
    }

    public static Context provideContext(AppModule module) {
        return provideContextOrThrow(module);
    }

    public static AppModule_ProvideContextFactory create(AppModule module) {
        return new AppModule_ProvideContextFactory(module);
    }
    public static Context provideContextOrThrow(AppModule module) {
        return d.a(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

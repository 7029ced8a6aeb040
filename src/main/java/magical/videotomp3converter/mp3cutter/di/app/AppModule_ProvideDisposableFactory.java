package magical.videotomp3converter.mp3cutter.di.app;

import a.a.d;

public final class AppModule_ProvideDisposableFactory implements a.a.b_2<b.a.b.a_2> {

    private AppModule module;

    /**
     * Each call asks the module again, so every caller gets its own new b.a.b.a_2 instance.
     */
    public static b.a.b.a_2 provideDisposable(AppModule module) {
        return provideDisposableOrThrow(module);
    }

    public static b.a.b.a_2 provideDisposableOrThrow(AppModule module) {
        return d.a(module.provideDisposable(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public b.a.b.a_2 a() {
        return get();
    }

    public b.a.b.a_2 get() {
        return provideDisposable(module);
    }
}

/*
 * Hands out CompositeDisposable objects from AppModule behind a null check; DaggerAppComponent
 * calls provideDisposableOrThrow once for each presenter it builds.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class AppModule_ProvideDisposableFactory implements Factory<CompositeDisposable> {

    private AppModule module;

    /**
     * Each call asks the module again, so every caller gets its own new CompositeDisposable instance.
     */
    public static CompositeDisposable provideDisposable(AppModule module) {
        return provideDisposableOrThrow(module);
    }

    public static CompositeDisposable provideDisposableOrThrow(AppModule module) {
        // A null from the module throws NullPointerException with the message instead of giving a
        // presenter null.
        return Preconditions.checkNotNull(module.provideDisposable(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public CompositeDisposable get() {
        return provideDisposable(module);
    }
}

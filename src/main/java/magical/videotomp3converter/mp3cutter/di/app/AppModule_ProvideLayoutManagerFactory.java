package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLayoutManagerFactory implements Factory<LinearLayoutManager> {
    private AppModule module;
    private Provider<Context> contextProvider;

    /**
     * The field's type selects the holder overload, which calls get() on contextProvider on every
     * get and then builds a new layout manager.
     */
    public LinearLayoutManager get() {
        return provideLayoutManager(module, contextProvider);
    }

    public static LinearLayoutManager provideLayoutManager(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LinearLayoutManager provideLayoutManager(AppModule module, Provider<Context> contextProvider) {
        return provideLayoutManager(module, contextProvider.get());
    }
}

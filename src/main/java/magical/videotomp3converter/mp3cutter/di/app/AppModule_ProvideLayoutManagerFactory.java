package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import a.a.d;

public final class AppModule_ProvideLayoutManagerFactory implements a.a.b_2<LinearLayoutManager> {
    private AppModule module;
    private javax.a.a_2<Context> contextProvider;

    @Override
    public LinearLayoutManager a() {
        return get();
    }

    /**
     * The field's type selects the holder overload, which calls a() on contextProvider on every
     * get and then builds a new layout manager.
     */
    public LinearLayoutManager get() {
        return provideLayoutManager(module, contextProvider);
    }

    public static LinearLayoutManager provideLayoutManager(AppModule module, Context context) {
        return d.a(module.provideLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LinearLayoutManager provideLayoutManager(AppModule module, javax.a.a_2<Context> contextProvider) {
        return provideLayoutManager(module, contextProvider.a());
    }
}

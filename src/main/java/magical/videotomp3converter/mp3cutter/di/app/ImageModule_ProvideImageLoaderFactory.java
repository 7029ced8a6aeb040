package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps the context holder rather than a context: get() is called on contextProvider on every get,
 * and the result goes through Preconditions.checkNotNull with the null-return message.
 */
public final class ImageModule_ProvideImageLoaderFactory implements Factory<com.a.a.a.c> {
    private final ImageModule module;
    private final Provider<Context> contextProvider;

    public ImageModule_ProvideImageLoaderFactory(ImageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public com.a.a.a.c a() {
        return get();
    }

    public com.a.a.a.c get() {
        return provideImageLoader(module, contextProvider);
    }

    public static com.a.a.a.c provideImageLoader(ImageModule module, Provider<Context> contextProvider) {
        return provideImageLoader(module, contextProvider.get());
    }

    public static com.a.a.a.c provideImageLoader(ImageModule module, Context context) {
        return Preconditions.checkNotNull(module.provideImageLoader(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ImageModule_ProvideImageLoaderFactory create(ImageModule module, Provider<Context> contextProvider) {
        return new ImageModule_ProvideImageLoaderFactory(module, contextProvider);
    }
}

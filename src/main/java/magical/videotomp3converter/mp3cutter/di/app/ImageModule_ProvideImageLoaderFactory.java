package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

import a.a.d;

/**
 * Keeps the context holder rather than a context: a() is called on contextProvider on every get,
 * and the result goes through d.a with the null-return message.
 */
public final class ImageModule_ProvideImageLoaderFactory implements a.a.b_2<com.a.a.a.c> {
    private final ImageModule module;
    private final javax.a.a_2<Context> contextProvider;

    public ImageModule_ProvideImageLoaderFactory(ImageModule module, javax.a.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public com.a.a.a.c a() {
        return get();
    }

    public com.a.a.a.c get() {
        return provideImageLoader(module, contextProvider);
    }

    public static com.a.a.a.c provideImageLoader(ImageModule module, javax.a.a_2<Context> contextProvider) {
        return provideImageLoader(module, contextProvider.a());
    }

    public static com.a.a.a.c provideImageLoader(ImageModule module, Context context) {
        return d.a(module.provideImageLoader(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ImageModule_ProvideImageLoaderFactory create(ImageModule module, javax.a.a_2<Context> contextProvider) {
        return new ImageModule_ProvideImageLoaderFactory(module, contextProvider);
    }
}

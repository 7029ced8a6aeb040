/*
 * Wires the app's object graph by hand. Builder collects three modules and creates defaults for
 * all but AppModule. The constructor's initialize then creates DoubleCheck holders for the ffmpeg
 * object and both repositories, so each is built on its first get() and shared by everything this
 * component injects. inject(GlobalClass) hands the ffmpeg object to the application.
 * albumComponent and videoComponent return inner injectors that build a new presenter,
 * CompositeDisposable and LinearLayoutManager for every fragment, all around the shared
 * repositories.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.GlobalClassFfmpegSetter;
import magical.videotomp3converter.mp3cutter.data.AlbumRepository;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.di.album.AlbumInjector;
import magical.videotomp3converter.mp3cutter.di.album.AlbumModule;
import magical.videotomp3converter.mp3cutter.di.album.AlbumModule_ProvidePresenterFactory;
import magical.videotomp3converter.mp3cutter.di.VideoInjector;
import magical.videotomp3converter.mp3cutter.di.VideoListModule;
import magical.videotomp3converter.mp3cutter.di.VideoListModule_ProvidePresenterFactory;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumContract.AlbumPresenter;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumFragment;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumFragmentInjector;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoFragment;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoFragmentInjector;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoListContract.VideoPresenter;

public final class DaggerAppComponent implements AppComponent {

    /**
     * Copied from the builder so that later calls can ask it for a Context and for each
     * presenter's CompositeDisposable.
     */
    private AppModule appModule;
    /**
     * DoubleCheck makes every get() return one instance, built on the first call from the ffmpeg
     * module and contextFactory.
     */
    private Provider<com.a.a.a.c> ffmpegProvider;
    /**
     * One instance per component, shared by every album presenter.
     */
    private Provider<AlbumRepository> albumRepositoryProvider;
    /**
     * One instance per component, shared by both album and video presenters.
     */
    private Provider<TrackRepository> trackRepositoryProvider;
    /**
     * Passed to the ffmpeg factory as its Context source.
     */
    private AppModule_ProvideContextFactory contextFactory;

    /**
     * contextFactory must be created first, because the ffmpeg factory takes it as its
     * context source.
     */
    private void initialize(final Builder builder) {
        this.contextFactory = AppModule_ProvideContextFactory.create(builder.appModule);
        this.ffmpegProvider =
                DoubleCheck.provider(
                        FfmpegModule_ProvideFfmpegFactory.create(
                                builder.ffmpegModule, contextFactory));

        // Nothing inside initialize reads this field, so its place among these steps is free; it
        // only has to be set before any injector or layout manager is used, and the constructor
        // ensures that.
        this.appModule = builder.appModule;

        // The factories are wrapped by DoubleCheck.provider and stored, and the injectors call get() on these
        // holders for each presenter.
        this.trackRepositoryProvider = DoubleCheck.provider(DataModule_ProvideTrackRepositoryFactory.create(builder.dataModule));

        // Both repositories come from the same DataModule through separate factories, so each has
        // its own DoubleCheck cache and neither needs the other to be created first.
        this.albumRepositoryProvider = DoubleCheck.provider(DataModule_ProvideAlbumRepositoryFactory.create(builder.dataModule));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so a component exists only through Builder.build, after its modules have been
     * checked or defaulted.
     */
    private DaggerAppComponent(Builder builder) {

        initialize(builder);
    }

    @Override
    public AlbumInjector albumComponent(AlbumModule albumModule) {
        // Every call gives a new injector; a null module fails at once with NullPointerException
        // from the injector's initialize.
        return new AlbumInjectorImpl(albumModule);
    }

    @Override
    public VideoInjector videoComponent(VideoListModule videoListModule) {
        // Works like albumComponent, for video fragments.
        return new VideoInjectorImpl(videoListModule);
    }

    /**
     * Setters may be called in any order and more than once; the last value set wins.
     */
    public static final class Builder {
        private AppModule appModule;
        private FfmpegModule ffmpegModule;
        private DataModule dataModule;

        private Builder() {
        }

        /**
         * AppModule has no default and must be set, or IllegalStateException is thrown. The ffmpeg
         * and data modules default to new instances.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (ffmpegModule == null) {
                this.ffmpegModule = new FfmpegModule();
            }
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            // initialize copies the module references out of the builder, so changing the builder
            // afterwards does not affect this component.
            return new DaggerAppComponent(this);
        }

        /**
         * Each setter routes its argument through Preconditions.checkNotNull before storing it.
         */
        public Builder appModule(AppModule appModule) {
            // A null module fails here with NullPointerException, not later in build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder ffmpegModule(FfmpegModule ffmpegModule) {
            this.ffmpegModule = Preconditions.checkNotNull(ffmpegModule);
            return this;
        }
    }

    /**
     * Builds a new layout manager on each call, reading the Context from appModule directly rather
     * than through contextFactory; a null Context throws NullPointerException.
     */
    private LinearLayoutManager createLayoutManager() {
        return AppModule_ProvideLayoutManagerFactory
                .provideLayoutManager(appModule, AppModule_ProvideContextFactory.provideContextOrThrow(appModule));
    }

    /**
     * A non-static inner class, so it reads the enclosing component's holders and appModule.
     */
    private final class AlbumInjectorImpl implements AlbumInjector {

        private AlbumModule albumModule;


        private AlbumInjectorImpl(AlbumModule albumModule)
        {
            initialize(albumModule);
        }

        /**
         * Each presenter gets its own new CompositeDisposable from the AppModule rather than one shared
         * across presenters.
         */
        private AlbumPresenter createAlbumPresenter()
        {
            // The plain-value overload is used because the repositories have already been resolved
            // from the shared holders.
            return AlbumModule_ProvidePresenterFactory.providePresenter(albumModule,
                    albumRepositoryProvider.get(),
                    trackRepositoryProvider.get(),
                    AppModule_ProvideDisposableFactory.provideDisposableOrThrow(appModule));
        }

        private void initialize(AlbumModule albumModule)
        {
            this.albumModule = Preconditions.checkNotNull(albumModule);
        }

        /**
         * Sets the presenter before the layout manager; both are created new for this fragment.
         */
        private AlbumFragment injectAlbumFragment2(
                AlbumFragment fragment) {

            AlbumFragmentInjector.setPresenter(fragment, createAlbumPresenter());
            AlbumFragmentInjector.setLayoutManager(fragment, createLayoutManager());
            return fragment;
        }

        @Override
        public void injectAlbumFragment(AlbumFragment fragment)
        {
            // The returned fragment is the same object that was passed in, so the result is
            // ignored.
            injectAlbumFragment2(fragment);
        }
    }

    /**
     * Same shape as AlbumInjectorImpl, but its presenter needs only the track repository.
     */
    private final class VideoInjectorImpl implements VideoInjector {

        private VideoListModule videoListModule;


        private VideoInjectorImpl(VideoListModule videoListModule)
        {
            initialize(videoListModule);
        }

        private VideoPresenter createVideoPresenter()
        {
            // Gets the same TrackRepository instance that album presenters use, plus its own new
            // CompositeDisposable.
            return VideoListModule_ProvidePresenterFactory.providePresenter(videoListModule,
                    trackRepositoryProvider.get(),
                    AppModule_ProvideDisposableFactory.provideDisposableOrThrow(appModule));
        }

        private void initialize(VideoListModule videoListModule)
        {
            this.videoListModule = Preconditions.checkNotNull(videoListModule);
        }

        private VideoFragment injectVideoFragment(
                VideoFragment fragment) {
            VideoFragmentInjector.setPresenter(fragment, createVideoPresenter());
            VideoFragmentInjector.setLayoutManager(fragment, createLayoutManager());
            return fragment;
        }

        @Override
        public void injectFragment(VideoFragment fragment)
        {
            injectVideoFragment(fragment);
        }
    }

    /**
     * The value from ffmpegProvider is handed to GlobalClassFfmpegSetter.setFfmpeg on the
     * application object.
     */
    private GlobalClass injectGlobalClass(GlobalClass instance) {
        GlobalClassFfmpegSetter.setFfmpeg(instance, ffmpegProvider.get());
        return instance;
    }

    @Override
    public void inject(GlobalClass app) {
        // The returned instance is the argument itself, so it is dropped.
        injectGlobalClass(app);
    }
}

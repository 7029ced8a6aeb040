/*
 * Declares the component's entry points: injecting the application object, and making an album or
 * video injector from its module. DaggerAppComponent implements it.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.di.album.AlbumInjector;
import magical.videotomp3converter.mp3cutter.di.album.AlbumModule;
import magical.videotomp3converter.mp3cutter.di.VideoInjector;
import magical.videotomp3converter.mp3cutter.di.VideoListModule;

public interface AppComponent {

    void inject(GlobalClass app);

    AlbumInjector albumComponent(AlbumModule module);

    VideoInjector videoComponent(VideoListModule module);
}

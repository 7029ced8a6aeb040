/*
 * Makes a new repository on every call; DaggerAppComponent's DoubleCheck holders call each method
 * once per component.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import magical.videotomp3converter.mp3cutter.data.AlbumRepository;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;

public class DataModule {

    TrackRepository provideTrackRepository() {
        return new TrackRepository();
    }

    AlbumRepository provideAlbumRepository() {
        return new AlbumRepository();
    }
}

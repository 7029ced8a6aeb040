/*
 * Lets DaggerAppComponent hand an AlbumFragment its presenter and layout manager.
 */
package magical.videotomp3converter.mp3cutter.di.album;

import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumFragment;

public interface AlbumInjector {
    void injectAlbumFragment(AlbumFragment fragment);
}

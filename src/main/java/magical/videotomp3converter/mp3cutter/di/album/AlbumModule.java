/*
 * Builds a new AlbumPresenterImpl from both repositories and a CompositeDisposable on every call.
 * The method is package-private, so code outside this package reaches it through
 * AlbumModule_ProvidePresenterFactory, which rejects a null result.
 */
package magical.videotomp3converter.mp3cutter.di.album;

import io.reactivex.disposables.CompositeDisposable;

import magical.videotomp3converter.mp3cutter.data.AlbumRepository;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumContract.AlbumPresenter;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumPresenterImpl;

public class AlbumModule {

    AlbumPresenter createPresenter(AlbumRepository albumRepository, TrackRepository trackRepository, CompositeDisposable disposables)
    {
        return new AlbumPresenterImpl(albumRepository, trackRepository, disposables);
    }
}

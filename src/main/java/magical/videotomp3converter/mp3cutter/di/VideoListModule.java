/*
 * Builds the video list presenter from a track repository and a shared disposable container.
 */
package magical.videotomp3converter.mp3cutter.di;

import io.reactivex.disposables.CompositeDisposable;

import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoListContract;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoListPresenter;

public class VideoListModule {

  /**
   * Returns a new VideoListPresenter on each call, so callers that want one shared presenter must
   * hold on to the result.
   */
  VideoListContract.VideoPresenter createPresenter(TrackRepository source,
      CompositeDisposable disposables) {
    return new VideoListPresenter(source, disposables);
  }
}

/*
 * Declares one hook that supplies dependencies to a given VideoFragment.
 */
package magical.videotomp3converter.mp3cutter.di;

import magical.videotomp3converter.mp3cutter.ui.videolist.VideoFragment;

public interface VideoInjector {
  void injectFragment(VideoFragment fragment);
}

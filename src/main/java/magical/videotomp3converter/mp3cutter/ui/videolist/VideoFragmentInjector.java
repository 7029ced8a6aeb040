/*
 * Assigns a presenter and a layout manager directly into a VideoFragment's fields, so the fragment
 * gets these dependencies from outside instead of building them.
 */
package magical.videotomp3converter.mp3cutter.ui.videolist;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class VideoFragmentInjector {

    public static void setPresenter(VideoFragment fragment, VideoListContract.VideoPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void setLayoutManager(VideoFragment fragment, LinearLayoutManager layoutManager) {
        fragment.layoutManager = layoutManager;
    }
}

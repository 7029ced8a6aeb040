/*
 * Declares the contract between the video list screen and its presenter. The view exposes loading,
 * empty, list, sort and back-to-top display operations plus ActionHandler's, and the presenter
 * loads, searches, sorts, selects and deletes tracks for the view. Item taps are reported by
 * position through OnItemClickListener.
 */
package magical.videotomp3converter.mp3cutter.ui.videolist;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import magical.videotomp3converter.mp3cutter.data.model.Track;
import magical.videotomp3converter.mp3cutter.ui.base.ActionHandler;
import magical.videotomp3converter.mp3cutter.ui.base.Presenter;

public interface VideoListContract {
    interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface VideoView extends ActionHandler {

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showVideos(List<Track> videos);

        // Asks the view to re-sort its list with the given sort action
        void requestSort(String sortMode);

        void showBackToTop();

        void hideBackToTop();
    }

    interface VideoPresenter extends Presenter<VideoView> {
        void loadVideos(Context ctx);

        /**
         * VideoListPresenter reads only offset, using it to decide whether the back-to-top button
         * is shown.
         */
        void onScrollChanged(int offset, int itemsCount, int firstVisibleItem, int velocityY);

        void onReceive(Context context, Intent intent);

        void onLoadRequested();

        void sortVideos(List<Track> videos, String sortMode);

        void selectVideos(List<Track> videos);

        void toggleSelection(Track video);

        boolean onItemLongClick(VideoAdapter adapter, int index);

        void deleteVideos(List<Track> videos);

        void exitSelectionMode(VideoAdapter adapter);
    }
}

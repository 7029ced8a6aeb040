package magical.videotomp3converter.mp3cutter.ui.albumlist;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import magical.videotomp3converter.mp3cutter.data.model.Album;
import magical.videotomp3converter.mp3cutter.ui.base.ActionHandler;
import magical.videotomp3converter.mp3cutter.ui.base.Presenter;

/**
 * Contract to interact between View and Presenter
 *
 */
public interface AlbumContract {

    /**
     * The view's album operations are driven by the album presenter.
     */
    interface AlbumView extends ActionHandler {

        /**
         * Show the loading indicator
         */
        void showLoading();

        /**
         * Display the given albums
         */
        void displayAlbums(List<Album> list);

        /**
         * Handle the given sort action
         */
        void requestSort(String sortMode);

        /**
         * Hide loading indicator
         */
        void hideProgress();

        /**
         * Shown by onScrollChanged when the first visible item is 10 or more, hidden otherwise.
         */
        void showBackToTop();

        void hideBackToTop();

        /**
         * Called by the presenter's onRetry.
         */
        void reloadAlbums();
    }

    interface AlbumPresenter extends Presenter<AlbumView> {

        void onRetry();

        /**
         * Only firstVisibleItem is used by the presenter; dx, dy and itemCount are ignored.
         */
        void onScrollChanged(int firstVisibleItem, int dx, int dy, int itemCount);

        void loadAlbums(Context context);

        void onBroadcastReceived(Context context, Intent intent);

        /**
         * Mark all albums as selected and show them in the View
         */
        void selectAlbums(List<Album> listAlbums);

        /**
         * Sort albums list in the given order
         */
        void sortAlbumList(List<Album> list, String order);

        void toggleSelection(Album album);

        void cancelSelection(AlbumAdapter adapter);

        /**
         * Turns on selection mode with the album at position selected. Always returns false.
         */
        boolean onItemLongClick(AlbumAdapter adapter, int position);

        void deleteAlbums(List<Album> list);
    }

    /**
     * Callback for clicks on an album's checkbox
     */
    interface ItemClickListener {
        /**
         * position is the adapter position when the item was bound.
         */
        void onItemClick(int position);
    }
}

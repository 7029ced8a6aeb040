/*
 * Drives the video list screen: it loads tracks from TrackRepository through RxTransformers'
 * scheduler transformers, hands them to the attached view, and reacts to local broadcasts for
 * reload, sort and search. Every subscription goes into one CompositeDisposable, and search and
 * sort clear it first, which disposes whatever load or sort is still pending. Selection state
 * lives on the Track objects themselves; it is toggled here and drawn by VideoAdapter. attachView
 * must be called before any other method, because the view is used without null checks and is cast
 * to Fragment or MessageFragment wherever arguments or a context are needed.
 */
package magical.videotomp3converter.mp3cutter.ui.videolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.data.model.Track;
import magical.videotomp3converter.mp3cutter.data.model.TrackComparator;
import magical.videotomp3converter.mp3cutter.helpers.RxTransformers;
import magical.videotomp3converter.mp3cutter.ui.base.MessageFragment;

public class VideoListPresenter implements VideoListContract.VideoPresenter {

    private TrackRepository repository;
    private CompositeDisposable disposables;

    private VideoListContract.VideoView view;


    public VideoListPresenter(TrackRepository repository, CompositeDisposable disposables) {
        this.repository = repository;
        this.disposables = disposables;
    }

    @Override
    public void loadVideos(Context ctx) {

        // Arguments come from the view cast to a Fragment. A non-null ALBUM_NAME selects the album
        // query; otherwise every track is loaded.
        Bundle args = ((Fragment) view).getArguments();

        if (args != null) {
            String albumName = args.getString("ALBUM_NAME", null);
            if (albumName != null) {
                disposables.add(repository.getTracksByAlbum(ctx, albumName)
                    .compose(RxTransformers.observableComputationToMainTransformer())
                    .doOnSubscribe((Consumer<Disposable>) disposable -> showEmptyState(disposable))
                    .doFinally(() -> hideAlbumProgress())
                    .subscribe(tracks -> showAlbumVideos(tracks), error -> showErrorMessage(error)));

                // Returning here keeps the full-library query from also running and overwriting
                // the album results.
                return;
            }
        }

        // In both branches the list shows the empty state on subscribe, loading is hidden on
        // completion or error, and an error is shown as its toString text.
        disposables.add(repository.getTracks(ctx)
            .compose(RxTransformers.observableComputationToMainTransformer())
            .doOnSubscribe((Consumer<Disposable>) disposable -> showNoVideos(disposable))
            .doFinally(() -> hideDefaultProgress())
            .subscribe(tracks -> showDefaultVideos(tracks), error -> showLoadError(error)));

    }

    private void showNoVideos(Disposable disposable) {
        view.showEmpty();
    }

    private void hideAlbumProgress() {
        view.hideLoading();
    }

    private void showAlbumVideos(List<Track> tracks) {
        view.showVideos(tracks);
    }

    private void hideDefaultProgress() {
        view.hideLoading();
    }

    private void showDefaultVideos(List<Track> tracks) {
        view.showVideos(tracks);
    }

    @Override
    public void onLoadRequested() {
        view.showLoading();
    }

    @Override
    public void onScrollChanged(int offset, int itemsCount, int firstVisibleItem, int velocityY) {
        // Only offset is used: an offset of 9 hides the button, and 10 or more shows it. The other
        // three arguments are ignored.
        if (offset >= 10) {
            view.showBackToTop();
        } else {
            view.hideBackToTop();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than these four are ignored. A data update reloads through loadVideos, and
        // the two sort actions are passed to the view's requestSort with the same string.
        switch (intent.getAction()) {
            case "action_update_data":
                loadVideos(context);
                break;
            case "action_sort_asc":
                view.requestSort("action_sort_asc");
                break;
            case "action_sort_desc":
                view.requestSort("action_sort_desc");
                break;
            case "action_search":
                search(intent.getStringExtra("SEARCH_QUERY"));
                break;
        }
    }

    public void search(String query) {
        // Disposes every pending subscription, such as a load still running, so its late results
        // cannot overwrite the search results.
        disposables.clear();
        // The repository filters tracks by the query. On subscribe the list is emptied and the
        // empty state is shown until results arrive.
        Disposable d = Observable.just(query)
            .flatMap(text -> searchTracks(text))
            .compose(RxTransformers.observableComputationToMainTransformer())
            .doOnSubscribe((Consumer<Disposable>) disposable -> showSearchVideos(disposable))
            .doFinally(() -> hideSearchProgress())
            .subscribe(tracks -> showSearchResults(tracks), error -> showSearchError(error));

        disposables.add(d);
    }

    private void showSearchResults(List<Track> tracks) {

        view.showVideos(tracks);
    }

    private void showSearchError(Throwable error) {
        // Search failures show a generic localized error string, not the throwable's text.
        view.showMessage(((MessageFragment) view).getContext().getString(R.string.error), Toast.LENGTH_SHORT);
    }

    private void hideSearchProgress() {
        view.hideLoading();
    }

    private void showSearchVideos(Disposable disposable) {
        view.showVideos(new ArrayList<>());
        view.showEmpty();
    }

    private void showEmptyState(Disposable disposable) {
        view.showEmpty();
    }

    private void showErrorMessage(Throwable error) {
        view.showMessage(error.toString(), Toast.LENGTH_SHORT);
    }

    private ObservableSource<List<Track>> searchTracks(String query) {
        return repository.filterTracks(((MessageFragment) view).getContext(), query);
    }

    private void showLoadError(Throwable error) {
        view.showMessage(error.toString(), Toast.LENGTH_SHORT);
    }

    @Override
    public void sortVideos(List<Track> videos, String sortMode) {
        // Clearing disposes any pending load or earlier sort, so only this sort's completion
        // updates the view.
        disposables.clear();

        // The sort mutates videos in place; on success the same list object is handed back to the
        // view, now in order.
        Disposable d = Completable.create((CompletableOnSubscribe) emitter -> sortInBackground(sortMode, videos, emitter))
            .compose(RxTransformers.completableIoToMainTransformer())
            .doOnSubscribe((Consumer<Disposable>) disposable -> showEmptyVideos(disposable))
            .doFinally(() -> hideLoadingIndicator())
            .subscribe(() -> showVideosList(videos), error -> showError(error));

        disposables.add(d);
    }

    private void showEmptyVideos(Disposable disposable) {
        view.showVideos(new ArrayList<>());
        view.showEmpty();
    }

    private void hideLoadingIndicator() {
        view.hideLoading();
    }

    private void showVideosList(List<Track> videos) {
        view.showVideos(videos);
    }

    /**
     * Sorts the caller's list in place. Any mode other than "action_sort_asc" gives descending
     * order, built by reversing the ascending sort, so equal items also come out reversed. For
     * example, [B, A, C] becomes [A, B, C] ascending and [C, B, A] descending. A null sortMode throws.
     */
    private static void sortInBackground(String sortMode, List<Track> videos, CompletableEmitter emitter) {
        TrackComparator comparator = new TrackComparator();

        if (sortMode.equals("action_sort_asc")) {
            Collections.sort(videos, comparator);
        } else {
            Collections.sort(videos, comparator);
            Collections.reverse(videos);
        }

        emitter.onComplete();
    }

    private void showError(Throwable error) {
        view.showMessage(((MessageFragment) view).getString(R.string.error), Toast.LENGTH_SHORT);
    }

    @Override
    public void selectVideos(List<Track> videos) {
        // Marks every given track selected and redraws with the same list; with an empty list the
        // view simply receives an empty list.
        for (Track track : videos) {
            track.setSelected(true);
        }

        view.showVideos(videos);
    }


    @Override
    public void toggleSelection(Track track) {
        // Flips the flag only, without notifying the view or the adapter.
        track.setSelected(!track.isSelected());
    }

    /**
     * A position outside adapter.getVideos() throws before selection mode is entered.
     */
    @Override
    public boolean onItemLongClick(VideoAdapter adapter, int position) {
        // Get the video
        Track track = adapter.getVideos().get(position);

        // Enable selection mode
         adapter.setSelectionMode(true);

        // Select the video
        track.setSelected(true);

        // Notify the adapter to update the UI
        adapter.notifyDataSetChanged();

        // Entering selection mode shows the bar and turns off MessageFragment toasts until
        // exitSelectionMode turns them back on.
        view.showSelectionBar();

        ((MessageFragment) view).setShowToasts(false);

        return false;
    }

    @Override
    public void exitSelectionMode(VideoAdapter adapter) {
        // Get all items of the adapter to clear their selection
        List<Track> tracks = adapter.getVideos();

        // Update each item's selection state to false
        for (Track track : tracks) {
            // Every track the adapter holds is deselected, not only the visibly selected ones, so
            // no stale flag carries into the next selection.
            track.setSelected(false);
        }

        // Disable selection mode
        adapter.setSelectionMode(false);

        // Notify the adapter to update the UI
        adapter.notifyDataSetChanged();
        // Pairs with view.showSelectionBar() in onItemLongClick when leaving selection mode.
        view.hideSelectionBar();

        ((MessageFragment) view).setShowToasts(true);
    }

    @Override
    public void attachView(VideoListContract.VideoView binding) {
        this.view = binding;
    }

    @Override
    public void detachView() {
        // After dispose, the composite immediately disposes anything added to it, so a presenter
        // detached here cannot run new loads or sorts.
        disposables.dispose();
        this.view = null;
    }

    @Override
    public void deleteVideos(List<Track> allTracks) {
        // Get the context
        Context context = ((MessageFragment) view).getContext();

        // count is the number of selected tracks, and deleted is the number of files actually
        // removed. For example, three selected tracks, with one file missing and one failed
        // delete, give "Deleted 1/3 videos".
        int deleted = 0;
        int count = 0;
        // Iterate through each video
        for (Track track : allTracks) {
            // Check if the current video is selected
            if (!track.isSelected()) {
                continue;
            }

            count++;

            // Check if a video in the selected collection no longer exists in the actual storage
            File videoFile = new File(track.getPath());
            if (!videoFile.exists()) {
                continue;
            }

            // Count only the files that were actually removed; a file that stays keeps its row
            if (!videoFile.delete()) {
                continue;
            }
            deleted++;

            // Only a track whose file was removed gets its repository row deleted. Each success
            // broadcasts action_update_data, which onReceive turns into a fresh loadVideos.
            disposables.add(repository.deleteTrack(context, track.getId())
                .compose(RxTransformers.completableComputationToMainTransformer())
                .subscribe(() -> sendUpdateBroadcast(context), error -> showError(error)));

        }

        // Create a notification message
        String message = "Deleted " + deleted + "/" + count + " videos";

        // The message is shown right away, before the repository deletions started above have
        // finished.
        view.showMessage(message, Toast.LENGTH_SHORT);
    }

    private static void sendUpdateBroadcast(Context context) {
        // Sent through LocalBroadcastManager, so only receivers registered within this app process
        // see it.
        Intent updateIntent = new Intent("action_update_data");
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
    }
}

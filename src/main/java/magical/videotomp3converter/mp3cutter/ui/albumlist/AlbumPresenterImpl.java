/*
 * Drives the album list screen by loading, searching, sorting and deleting albums through the
 * repositories with RxJava and reporting each step to the attached view. Each pipeline shows the
 * loading indicator on subscribe, hides it in doFinally and passes results or errors to small
 * private callbacks that forward them to the view. All subscriptions share one
 * CompositeDisposable, and performSearch and sortAlbumList clear it first. attachView must come
 * before the other methods, since the callbacks and most methods use view, and several paths cast
 * view to MessageFragment, so it must be one.
 */
package magical.videotomp3converter.mp3cutter.ui.albumlist;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.data.AlbumRepository;
import magical.videotomp3converter.mp3cutter.data.TrackRepository;
import magical.videotomp3converter.mp3cutter.data.model.Album;
import magical.videotomp3converter.mp3cutter.data.model.AlbumComparator;
import magical.videotomp3converter.mp3cutter.helpers.RxTransformers;
import magical.videotomp3converter.mp3cutter.ui.base.MessageFragment;

public class AlbumPresenterImpl implements AlbumContract.AlbumPresenter {
    private AlbumContract.AlbumView view;
    private AlbumRepository albumRepository;
    private TrackRepository mediaRepository;
    private CompositeDisposable compositeDisposable;

    public AlbumPresenterImpl(AlbumRepository albumRepository, TrackRepository mediaRepository, CompositeDisposable compositeDisposable) {
        this.albumRepository = albumRepository;
        this.mediaRepository = mediaRepository;
        this.compositeDisposable = compositeDisposable;
    }

    // Clear the shown list and show loading while the albums are sorted
    private void prepareAlbumsLoading(Disposable s) {
        // The disposable from doOnSubscribe is not used; emptying the list first keeps the old
        // order from showing while the sort runs.
        view.displayAlbums(new ArrayList<>());
        view.showLoading();
    }

    // Sort albums list in the given order and complete the emitter
    private static void sortAlbums(String order, List<Album> list, CompletableEmitter e) {
        AlbumComparator albumComparator = new AlbumComparator();
        // Only the exact string "action_sort_asc" keeps comparator order, while "action_sort_desc"
        // or any other string gives the reversed order. A null order throws inside create, which
        // Completable.create passes to showSortError. The list is sorted in place, so the caller's
        // own list object changes.
        if (order.equals("action_sort_asc")) {
            Collections.sort(list, albumComparator);
        } else {
            Collections.sort(list, albumComparator);
            Collections.reverse(list);
        }
        e.onComplete();
    }

    // Error handling when albums cannot be sorted
    private void showSortError(Throwable e) {
        view.showMessage(((MessageFragment) view).getString(R.string.error), Toast.LENGTH_SHORT);
    }

    // Query the repository for albums that match the user search query
    private ObservableSource<List<Album>> searchAlbums(String query) {
        return albumRepository.searchAlbums(((MessageFragment) view).getContext(), query);
    }

    // When the user performs a search query set the local album list to empty and show loading
    private void prepareSearchLoading(Disposable s) {
        view.displayAlbums(new ArrayList<>());
        view.showLoading();
    }

    // Error handling when albums cannot be searched
    private void showSearchError(Throwable e) {
        view.showMessage(((MessageFragment) view).getContext().getString(R.string.error), Toast.LENGTH_SHORT);
    }

    // Hide the progress once sorting has finished
    private void hideProgress() {
        view.hideProgress();
    }

    // Callbacks used while loading the albums
    private void showLoadingIndicator(Disposable s) {
        view.showLoading();
    }

    private void showLoadError(Throwable e) {
        view.showMessage(e.toString(), Toast.LENGTH_SHORT);
        Log.d("ERROR_GET_ALBUMS", e.toString());
    }

    private void displayAlbums(List<Album> albums) {
        view.displayAlbums(albums);
    }

    private void hideLoading() {
        view.hideProgress();
    }

    private void displaySearchResults(List<Album> albums) {
        view.displayAlbums(albums);
    }

    // Report the deletion and broadcast a request to reload the data
    private void notifyDeleted() {
        view.showMessage("Deleted!", Toast.LENGTH_SHORT);
        // This is the same action that onBroadcastReceived answers by calling loadAlbums.
        Intent intent = new Intent("action_update_data");
        LocalBroadcastManager.getInstance(((MessageFragment) view).getContext()).sendBroadcast(intent);
    }

    // Report a failed deletion and reload, since some of the album's videos may be gone already
    private void notifyDeleteFailed(Throwable e) {
        view.showMessage(((MessageFragment) view).getString(R.string.error), Toast.LENGTH_SHORT);
        onRetry();
    }

    private void displayLoadedAlbums(List<Album> albums) {
        view.displayAlbums(albums);
    }

    private void hideLoadProgress() {
        view.hideProgress();
    }

    @Override
    public void onRetry() {
        view.reloadAlbums();
    }

    @Override
    public void onScrollChanged(int firstVisibleItem, int dx, int dy, int itemCount) {
        // A first visible item of exactly 10 already shows the button, while 9 hides it.
        if (firstVisibleItem >= 10) {
            view.showBackToTop();
        } else {
            view.hideBackToTop();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAlbums(Context context) {
        // Unlike search and sort, loading does not clear the composite first, so it can run
        // alongside them, and each emitted list replaces the shown one.
        compositeDisposable.add(albumRepository.getAlbums(context)
                .compose(RxTransformers.observableComputationToMainTransformer())
                .doOnSubscribe(this::showLoadingIndicator)
                .doFinally(this::hideLoadProgress)
                .subscribe(this::displayLoadedAlbums, this::showLoadError));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBroadcastReceived(Context context, Intent intent) {
        // Actions not listed here have no effect, and a null action throws a NullPointerException
        // because a switch on a String dereferences it.
        switch (intent.getAction()) {
            case "action_sort_asc":
                view.requestSort("action_sort_asc");
                break;
            case "action_sort_desc":
                view.requestSort("action_sort_desc");
                break;
            case "action_search":
                // A missing "SEARCH_QUERY" extra gives null, and Observable.just rejects null by
                // throwing a NullPointerException out of performSearch.
                performSearch(intent.getStringExtra("SEARCH_QUERY"));
                break;
            case "action_update_data":
                loadAlbums(context);
                break;
        }
    }

    public void performSearch(String query) {
        // Clearing cancels and removes every earlier subscription, including loads and deletions
        // still running, so only the newest search or sort delivers results.
        compositeDisposable.clear();
        Disposable disposable = Observable.just(query)
                .flatMap(this::searchAlbums)
                .compose(RxTransformers.observableComputationToMainTransformer())
                .doOnSubscribe(this::prepareSearchLoading)
                .doFinally(this::hideLoading)
                .subscribe(this::displaySearchResults, this::showSearchError);

        compositeDisposable.add(disposable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sortAlbumList(List<Album> list, String order) {
        compositeDisposable.clear();
        // The sort runs inside create, on whatever thread the transformer subscribes on, and the
        // success callback displays the same list object, now sorted.
        Disposable disposable = Completable.create(e -> sortAlbums(order, list, e))
                .compose(RxTransformers.completableIoToMainTransformer())
                .doOnSubscribe(this::prepareAlbumsLoading)
                .doFinally(this::hideProgress)
                .subscribe(() -> this.displayAlbums(list), this::showSortError);

        compositeDisposable.add(disposable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectAlbums(List<Album> listAlbums) {
        for (Album album : listAlbums) {
            album.setSelected(true);
        }
        view.displayAlbums(listAlbums);
    }

    @Override
    public void toggleSelection(Album album) {
        album.setSelected(!album.isSelected());
    }

    @Override
    public void cancelSelection(AlbumAdapter adapter) {
        // The flags are reset and selection mode turned off before notifyDataSetChanged, so the
        // rebind shows every checkbox hidden and unchecked.
        for (Album album : adapter.getAlbums()) {
            album.setSelected(false);
        }
        adapter.setSelectionMode(false);
        adapter.notifyDataSetChanged();
        view.hideSelectionBar();
        ((MessageFragment) view).setShowToasts(true);
    }

    @Override
    public boolean onItemLongClick(AlbumAdapter adapter, int position) {
        // get throws IndexOutOfBoundsException when position is outside the adapter's list; the
        // method always returns false.
        Album album = adapter.getAlbums().get(position);
        adapter.setSelectionMode(true);
        album.setSelected(true);
        adapter.notifyDataSetChanged();
        view.showSelectionBar();
        ((MessageFragment) view).setShowToasts(false);
        return false;
    }

    @Override
    public void attachView(AlbumContract.AlbumView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Once disposed, the composite disposes anything added to it later at once, so pipelines
        // started after detachView never deliver results, even after attachView is called again.
        compositeDisposable.dispose();
        this.view = null;
    }

    @Override
    public void deleteAlbums(List<Album> albums) {
        // Each selected album gets its own subscription and its own report, so deleting three
        // selected albums shows "Deleted!" three times and sends three update broadcasts, each of
        // which leads to a reload. Unselected albums are skipped.
        for (Album album : albums) {
            if (album.isSelected()) {
                compositeDisposable.add(albumRepository.deleteAlbum(((MessageFragment) view).getContext(), album, mediaRepository)
                        .compose(RxTransformers.completableComputationToMainTransformer())
                        .subscribe(this::notifyDeleted, this::notifyDeleteFailed));
            }
        }
    }
}

/*
 * Shows the device's videos and forwards each user action to the presenter, which it gets from the
 * video component. The fragment implements the contract's view methods for loading, the empty
 * label, the rows, the back-to-top button and the selection bar, and hands itself over through
 * attachView. onCreateView follows a fixed order: inject, bind views, wire the adapter and the
 * listeners, attach, register the local broadcast receiver, and only then load. onDestroyView
 * undoes these steps and clears the component, so the next view gets newly injected objects. The
 * adapter's list is the shared state: clicks, delete, select all and sort all read it back through
 * getVideos, and showVideos replaces it.
 */
package magical.videotomp3converter.mp3cutter.ui.videolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.ViewVideo;
import magical.videotomp3converter.mp3cutter.data.model.Track;
import magical.videotomp3converter.mp3cutter.helpers.ItemClickSupport;
import magical.videotomp3converter.mp3cutter.ui.base.MessageFragment;

/**
 * Lists every video of the media store, or with the argument ALBUM_NAME only that album's. The
 * presenter and layout manager are injected anew each time the view is created, because the
 * presenter cannot load again after detachView.
 */
public class VideoFragment extends MessageFragment implements VideoListContract.VideoView, VideoListContract.OnItemClickListener {

    /**
     * Not assigned anywhere in this class except through injectFragment in onCreateView, so it is
     * null before that call.
     */
    VideoListContract.VideoPresenter presenter;
    /**
     * Must be the same instance that is set on lvVideos, because the scroll listener reads the
     * visible positions from it.
     */
    LinearLayoutManager layoutManager;

    ProgressBar loadingProgress;
    RecyclerView lvVideos;
    LinearLayout llHidden;
    Button btnDelete;
    Button btnSelectAll;
    Button btnBackToTop;

    private TextView txtEmpty;
    private VideoAdapter adapter;
    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the view bindings.
     */
    private Unbinder unbinder;

    // Feeds the search, sort and reload actions to the presenter.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives only the four actions in the filter built in onCreateView, and only between
            // registration there and unregistration in onDestroyView.
            presenter.onReceive(context, intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ((GlobalClass) getActivity().getApplication()).getVideoComponent().injectFragment(this);
        // Injection comes first, because the adapter wiring, the listeners and attachView below
        // all use presenter and layoutManager.
        unbinder = ButterKnife.bind(this, view);
        txtEmpty = view.findViewById(R.id.txtEmpty);

        // The fragment itself is the listener for checkbox taps, which arrive in onItemClick.
        adapter = new VideoAdapter(getContext(), this);
        lvVideos.setLayoutManager(layoutManager);
        lvVideos.setAdapter(adapter);
        // Row taps and long taps go through ItemClickSupport. This is separate from the checkbox's
        // own click listener that the adapter sets.
        ItemClickSupport.from(lvVideos)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        onVideoClicked(position);
                    }
                })
                .setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        // The presenter's boolean is returned unchanged to ItemClickSupport as the
                        // long-click result.
                        return presenter.onItemLongClick(adapter, position);
                    }
                });
        lvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                // The first visible position is passed as both the first and the third argument,
                // together with the total item count and dy, which is positive while scrolling
                // toward later rows.
                presenter.onScrollChanged(first, layoutManager.getItemCount(), first, dy);
            }
        });

        // Attaching before the receiver is registered and before loading starts means broadcasts
        // and load results already have a view to reach.
        presenter.attachView(this);

        IntentFilter filter = new IntentFilter();
        // The actions are literal strings, so senders must use exactly the same values.
        filter.addAction("action_update_data");
        filter.addAction("action_sort_asc");
        filter.addAction("action_sort_desc");
        filter.addAction("action_search");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        presenter.onLoadRequested();
        presenter.loadVideos(getContext());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops broadcasts from reaching the presenter after detachView.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        presenter.detachView();
        unbinder.unbind();
        ((GlobalClass) getActivity().getApplication()).clearVideoComponent();
        super.onDestroyView();
    }

    /**
     * In selection mode a tap toggles the video; otherwise it opens the cut screen with its path.
     */
    private void onVideoClicked(int position) {
        // The position is an index into the adapter's current list.
        Track video = adapter.getVideos().get(position);
        if (adapter.selectionMode) {
            presenter.toggleSelection(video);
            // Only this row rebinds, and its checkbox picks up the track's new selected flag.
            adapter.notifyItemChanged(position);
            return;
        }
        Intent intent = new Intent(getContext(), ViewVideo.class);
        // The cut screen expects the file path under the extra key "videofilename".
        intent.putExtra("videofilename", video.getPath());
        startActivity(intent);
    }

    // The row's checkbox has already changed its own look; this toggles the video itself.
    @Override
    public void onItemClick(int position) {
        presenter.toggleSelection(adapter.getVideos().get(position));
    }

    /**
     * Dispatches on the view id. An id not listed here does nothing. Delete and select all receive
     * the whole current list, not only the selected tracks.
     */
    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                presenter.deleteVideos(adapter.getVideos());
                break;
            case R.id.btnSelectAll:
                presenter.selectVideos(adapter.getVideos());
                break;
            case R.id.btnClose:
                presenter.exitSelectionMode(adapter);
                break;
            case R.id.btnBackToTop:
                // scrollToPosition jumps straight to the first row without a smooth scroll.
                lvVideos.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * The word shows only while the list has no rows.
     */
    @Override
    public void showEmpty() {
        // The visibility is recomputed from the adapter's count, so this is correct whenever it is
        // called, even when the list is not empty.
        txtEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVideos(List<Track> videos) {
        // The adapter keeps this same list object, so later sort, select-all and delete calls get
        // it back through getVideos.
        adapter.setVideos(videos);
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    @Override
    public void requestSort(String sortMode) {
        // Sorts the list the adapter currently shows, not a copy of it.
        presenter.sortVideos(adapter.getVideos(), sortMode);
    }

    @Override
    public void showBackToTop() {
        btnBackToTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackToTop() {
        btnBackToTop.setVisibility(View.GONE);
    }

    // The video presenter calls showSelectionBar when selection mode starts and hideSelectionBar
    // when it ends.
    @Override
    public void hideSelectionBar() {
        llHidden.setVisibility(View.GONE);
    }

    @Override
    public void showSelectionBar() {
        llHidden.setVisibility(View.VISIBLE);
    }
}

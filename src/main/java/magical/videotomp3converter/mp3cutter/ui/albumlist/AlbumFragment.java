/*
 * Shows the album list and passes each user action to the presenter, which answers through the
 * AlbumView methods. onCreateView builds things in order: injection through the application's
 * album component, view binding, adapter, click and scroll listeners, presenter attach, broadcast
 * registration and the first load. onDestroyView undoes these in reverse, ending by clearing the
 * component, so the next onCreateView gets a new one. Outside selection mode, a tap opens a
 * VideoFragment given the album's name.
 */
package magical.videotomp3converter.mp3cutter.ui.albumlist;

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
import magical.videotomp3converter.mp3cutter.data.model.Album;
import magical.videotomp3converter.mp3cutter.helpers.ItemClickSupport;
import magical.videotomp3converter.mp3cutter.ui.base.MessageFragment;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoFragment;

/**
 * Lists the albums with their video counts. The presenter and layout manager are injected anew
 * each time the view is created, because the presenter cannot load again after detachView.
 */
public class AlbumFragment extends MessageFragment implements AlbumContract.AlbumView, AlbumContract.ItemClickListener {

    AlbumContract.AlbumPresenter presenter;
    LinearLayoutManager layoutManager;

    ProgressBar loadingProgress;
    RecyclerView lvAlbums;
    Button btnBackToTop;
    LinearLayout llHidden;

    private TextView txtEmpty;
    private AlbumAdapter adapter;
    private Unbinder unbinder;

    // Feeds the search, sort and reload actions to the presenter.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes each intent on unchanged, and intents arrive only between the register and
            // unregister calls below.
            presenter.onBroadcastReceived(context, intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        ((GlobalClass) getActivity().getApplication()).getAlbumComponent().injectAlbumFragment(this);
        // Injection comes before this so that the presenter and layoutManager are ready for use
        // below, and the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        txtEmpty = view.findViewById(R.id.txtEmpty);

        // The fragment is passed as the adapter's ItemClickListener, which is how its onItemClick
        // is reached from the rows.
        adapter = new AlbumAdapter(getContext(), this);
        lvAlbums.setLayoutManager(layoutManager);
        lvAlbums.setAdapter(adapter);
        ItemClickSupport.from(lvAlbums)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        onAlbumClicked(position);
                    }
                })
                .setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
                        // The presenter's return value tells ItemClickSupport whether the long
                        // press was consumed.
                        return presenter.onItemLongClick(adapter, position);
                    }
                });
        lvAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On every scroll this reports the first visible row, the scroll deltas and the
                // row count.
                presenter.onScrollChanged(layoutManager.findFirstVisibleItemPosition(), dx, dy, layoutManager.getItemCount());
            }
        });

        // The view is attached before the receiver is registered and before loadAlbums, so the
        // presenter already has it for any broadcast or loaded result.
        presenter.attachView(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_data");
        filter.addAction("action_sort_asc");
        filter.addAction("action_sort_desc");
        filter.addAction("action_search");
        // MainActivity sends action_search and the two sort actions, and action_update_data is
        // accepted as well.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        presenter.loadAlbums(getContext());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before detachView keeps broadcasts from reaching a presenter that has no
        // view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        presenter.detachView();
        // Unbinding and then dropping the album component makes the next onCreateView bind fresh
        // views and inject a new presenter.
        unbinder.unbind();
        ((GlobalClass) getActivity().getApplication()).clearAlbumComponent();
        super.onDestroyView();
    }

    /**
     * In selection mode a tap toggles the album; otherwise that album's videos replace this list
     * in the activity's fragmentDummy, and back returns to the albums.
     */
    private void onAlbumClicked(int position) {
        if (adapter.selectionMode) {
            onItemClick(position);
            return;
        }
        Bundle args = new Bundle();
        // The album name is passed under ALBUM_NAME, and position indexes the adapter's current
        // list as shown.
        args.putString("ALBUM_NAME", adapter.getAlbums().get(position).getName());
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        // This uses the activity's fragment manager, so the replacement fills R.id.fragmentDummy
        // in the activity rather than a view of this fragment; addToBackStack(null) adds an
        // unnamed entry for back.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentDummy, fragment)
                .addToBackStack(null)
                .commit();
    }

    // Checkbox clicks and taps in selection mode toggle the album.
    @Override
    public void onItemClick(int position) {
        presenter.toggleSelection(adapter.getAlbums().get(position));
        adapter.notifyItemChanged(position);
    }

    /**
     * Delete and select-all hand the adapter's whole list to the presenter, close hands over the
     * adapter itself, and back to top scrolls without involving the presenter.
     */
    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                presenter.deleteAlbums(adapter.getAlbums());
                break;
            case R.id.btnSelectAll:
                presenter.selectAlbums(adapter.getAlbums());
                break;
            case R.id.btnClose:
                presenter.cancelSelection(adapter);
                break;
            case R.id.btnBackToTop:
                lvAlbums.scrollToPosition(0);
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * The word shows only while the list has no rows.
     */
    @Override
    public void displayAlbums(List<Album> list) {
        adapter.setAlbums(list);
        adapter.notifyDataSetChanged();
        txtEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // The presenter hands the sort action over here.
    @Override
    public void requestSort(String sortMode) {
        // This sorts the list as currently shown, without loading it again.
        presenter.sortAlbumList(adapter.getAlbums(), sortMode);
    }

    // Reached through the presenter's onRetry: loads the albums again.
    @Override
    public void reloadAlbums() {
        presenter.loadAlbums(getContext());
    }

    @Override
    public void showBackToTop() {
        btnBackToTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackToTop() {
        btnBackToTop.setVisibility(View.GONE);
    }

    // The album presenter calls showSelectionBar when selection mode starts and hideSelectionBar
    // when it ends.
    @Override
    public void showSelectionBar() {
        llHidden.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSelectionBar() {
        llHidden.setVisibility(View.GONE);
    }
}

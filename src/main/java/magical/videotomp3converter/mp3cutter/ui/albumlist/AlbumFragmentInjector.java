/*
 * Assigns a layout manager and a presenter straight into the fragment's package-visible fields, so
 * they can be supplied from outside the fragment.
 */
package magical.videotomp3converter.mp3cutter.ui.albumlist;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class AlbumFragmentInjector {

    public static void setLayoutManager(AlbumFragment fragment, LinearLayoutManager layoutManager) {
        fragment.layoutManager = layoutManager;
    }

    public static void setPresenter(AlbumFragment fragment, AlbumContract.AlbumPresenter presenter) {
        fragment.presenter = presenter;
    }
}

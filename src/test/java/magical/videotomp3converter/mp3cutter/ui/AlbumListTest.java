/*
 * Robolectric tests of the Albums tab of MainActivity over the fixture that ListScreen.start
 * builds. setUp opens the screen, switches to the second tab and keeps its RecyclerView. Each test
 * then acts on it (a search query, the sort menu, a tap, or a long-press and delete) and calls
 * ListScreen.settle before it reads rows, because the list refills through broadcasts and
 * background work. ListScreen.rows turns each laid-out row into "name count" strings for
 * comparison, and the delete tests also check the files on disk and the media store.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.ui.albumlist.AlbumFragment;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Albums: the Albums tab of MainActivity over three videos in two folders. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {
    private MainActivity activity;
    private RecyclerView albums;

    @Before
    public void setUp() throws Exception {
        activity = ListScreen.start();
        // Tab index 1 is the albums tab. Settling before the lookup gives its fragment time to be
        // added and to lay out rows.
        activity.mainTab.getTabAt(1).select();
        ListScreen.settle();
        albums = activity.findViewById(R.id.lvAlbums);
    }

    @Test
    public void listsFoldersWithVideoCounts() {
        // Camera holds alpine and Movies holds beach and city, so the counts are 1 and 2 and the
        // default order is ascending by name.
        assertEquals(Arrays.asList("Camera 1", "Movies 2"), ListScreen.rows(albums));
    }

    @Test
    public void searchNarrowsAlbums() throws Exception {
        // Passing false means the query is not submitted, so the test expects the list to filter
        // while the text changes. "mov" matches Movies but not Camera.
        activity.searchView.setQuery("mov", false);
        ListScreen.settle();
        assertEquals(Arrays.asList("Movies 2"), ListScreen.rows(albums));
    }

    @Test
    public void sortMenuOrdersZToA() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_sort_desc);
        ListScreen.settle();
        assertEquals(Arrays.asList("Movies 2", "Camera 1"), ListScreen.rows(albums));
    }

    @Test
    public void tapListsOnlyThatAlbumsVideos() throws Exception {
        // In the default ascending order, position 1 is Movies. Its list should therefore hold
        // beach (1 s) and city (2 s) and leave out alpine.
        ListScreen.row(albums, 1).performClick();
        ListScreen.settle();

        RecyclerView videos = albumVideos().getView().findViewById(R.id.lvVideos);
        assertEquals(Arrays.asList("beach 00:00:01", "city 00:00:02"), ListScreen.rows(videos));
    }

    /**
     * A long-press on Movies starts selection. The delete button sits in the fragmentDummy
     * container, so it is found from the root view and not from the list.
     */
    private void deleteMovies() throws Exception {
        ListScreen.row(albums, 1).performLongClick();
        ListScreen.settle();
        albums.getRootView().findViewById(R.id.fragmentDummy).findViewById(R.id.btnDelete).performClick();
        ListScreen.settle();
    }

    @Test
    public void selectAlbumThenDeleteRemovesItsVideos() throws Exception {
        deleteMovies();

        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ListScreen.movies, "beach.mp4").exists());
        assertFalse(new File(ListScreen.movies, "city.mp4").exists());
        // The media store is queried by its album column: no row may remain for the deleted
        // folder.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "album=?", new String[]{"Movies"}, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals(Arrays.asList("Camera 1"), ListScreen.rows(albums));
    }

    @Test
    public void deleteAlbumWhoseFileIsGoneDeletesTheOthers() throws Exception {
        // beach.mp4 is removed from disk first. Deleting the album must still report success and
        // still remove city.mp4.
        assertTrue(new File(ListScreen.movies, "beach.mp4").delete());
        deleteMovies();

        assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(ListScreen.movies, "city.mp4").exists());
    }

    /** After a rotation the restored album list is the only one. */
    @Test
    public void recreatedScreenKeepsOneAlbumList() throws Exception {
        // This test builds its own activity instead of the one from setUp, because it has to call
        // recreate on the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().mainTab.getTabAt(1).select();
        ListScreen.settle();
        controller.recreate();
        ListScreen.settle();

        // A recreate that added a second AlbumFragment next to the restored one would give a count
        // of 2 here.
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof AlbumFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        assertEquals(Arrays.asList("Camera 1", "Movies 2"), ListScreen.rows(controller.get().findViewById(R.id.lvAlbums)));
    }

    /**
     * The only VideoFragment carrying arguments is taken as the album's video list. The test fails
     * with an AssertionError if none is found.
     */
    private Fragment albumVideos() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment && fragment.getArguments() != null) {
                return fragment;
            }
        }
        throw new AssertionError("no album video list");
    }
}

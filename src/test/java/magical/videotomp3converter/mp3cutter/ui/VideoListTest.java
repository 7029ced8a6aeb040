/*
 * Robolectric tests of the video list screen. Each test starts from the activity and RecyclerView
 * that setUp gets through ListScreen, and reads the list back as one "title hh:mm:ss" string per
 * row. The tests act through the controls a user would use: the search query, the sort menu items,
 * taps and long taps on rows, and the selection bar's buttons. ListScreen.settle is called after
 * each action and before the next assertion. Results are also checked outside the list: the file
 * on disk, the media store row, the started intent and the latest toast.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.ViewVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.DeviceHost;

/** Video list: the Videos tab of MainActivity over three videos in two folders. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private MainActivity activity;
    private RecyclerView list;

    /**
     * Runs before each test, so every test works on the activity that ListScreen.start returns for
     * it and on that activity's lvVideos list.
     */
    @Before
    public void setUp() throws Exception {
        activity = ListScreen.start();
        list = activity.findViewById(R.id.lvVideos);
    }

    @Test
    public void listsEveryVideoWithTitleAndDuration() {
        // This is the order before any sort is picked, and it is not alphabetical; a duration of 1
        // s shows as 00:00:01.
        assertEquals(Arrays.asList("beach 00:00:01", "city 00:00:02", "alpine 00:00:03"), ListScreen.rows(list));
    }

    @Test
    public void searchNarrowsByTitleAndEmptySearchListsAll() throws Exception {
        // Passing false only sets the text and does not submit it, so the list must narrow on the
        // text change alone; "ci" matches city only.
        activity.searchView.setQuery("ci", false);
        ListScreen.settle();
        assertEquals(Arrays.asList("city 00:00:02"), ListScreen.rows(list));

        // An empty query brings back all three rows.
        activity.searchView.setQuery("", false);
        ListScreen.settle();
        assertEquals(3, ListScreen.rows(list).size());
    }

    @Test
    public void sortMenuOrdersZToAThenAToZ() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_sort_desc);
        ListScreen.settle();
        // Z to A by title gives city, beach, alpine; choosing A to Z next reverses that order.
        assertEquals(Arrays.asList("city 00:00:02", "beach 00:00:01", "alpine 00:00:03"), ListScreen.rows(list));

        shadowOf(activity).clickMenuItem(R.id.action_sort_asc);
        ListScreen.settle();
        assertEquals(Arrays.asList("alpine 00:00:03", "beach 00:00:01", "city 00:00:02"), ListScreen.rows(list));
    }

    @Test
    public void longTapThenDeleteRemovesFileAndMediaRowAndReloads() throws Exception {
        File beach = new File(ListScreen.movies, "beach.mp4");
        // A long tap on row 0 (beach) starts selection mode with beach checked, so Delete acts on
        // one video and the toast reads 1/1.
        ListScreen.row(list, 0).performLongClick();
        ListScreen.settle();
        activity.findViewById(R.id.btnDelete).performClick();
        ListScreen.settle();

        assertEquals("Deleted 1/1 videos", ShadowToast.getTextOfLatestToast());
        assertFalse(beach.exists());
        // The media store is queried by the file's path, so a row left behind with the same _data
        // would fail the count of 0.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{beach.getPath()}, null)) {
            assertEquals(0, cursor.getCount());
        }
        // After the reload, the two remaining videos keep their earlier relative order.
        assertEquals(Arrays.asList("city 00:00:02", "alpine 00:00:03"), ListScreen.rows(list));
    }

    @Test
    public void tapOpensCutScreenWithVideoPath() {
        // Row 1 is city in the default order; outside selection mode a tap opens ViewVideo with
        // the absolute path in "videofilename".
        ListScreen.row(list, 1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewVideo.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(ListScreen.movies, "city.mp4").getPath(), started.getStringExtra("videofilename"));
    }

    /** Selection mode: the bar shows, a tap toggles instead of opening, select all, close ends it. */
    @Test
    public void selectionModeTogglesOnTapAndCloseEndsIt() throws Exception {
        View bar = activity.findViewById(R.id.llHidden);
        ListScreen.row(list, 0).performLongClick();
        ListScreen.settle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Row 0 is already checked by the long tap; in selection mode this tap checks row 1, and
        // no activity starts.
        ListScreen.row(list, 1).performClick();
        ListScreen.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(checkBox(0).isChecked());
        assertTrue(checkBox(1).isChecked());
        assertFalse(checkBox(2).isChecked());

        activity.findViewById(R.id.btnSelectAll).performClick();
        ListScreen.settle();
        assertTrue(checkBox(2).isChecked());

        activity.findViewById(R.id.btnClose).performClick();
        ListScreen.settle();
        assertEquals(View.GONE, bar.getVisibility());
        // On close the checkboxes are hidden as INVISIBLE, which keeps their space in the row, and
        // they are unchecked.
        assertEquals(View.INVISIBLE, checkBox(0).getVisibility());
        assertFalse(checkBox(0).isChecked());
    }

    /** The back-to-top button shows once the first visible row is the tenth or later. */
    @Test
    public void backToTopShowsPastTenRowsAndScrollsUp() throws Exception {
        File beach = new File(ListScreen.movies, "beach.mp4");
        // Thirty copies plus the three videos make 33 rows, enough to put row 10 at the top; the
        // empty query then reloads the list so it picks up the newly scanned rows.
        for (int i = 0; i < 30; i++) {
            Files.copy(beach.toPath(), new File(ListScreen.movies, "copy" + i + ".mp4").toPath());
        }
        DeviceHost.scanVideos(ListScreen.movies);
        activity.searchView.setQuery("", false);
        ListScreen.settle();
        View top = activity.findViewById(R.id.btnBackToTop);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();

        // With first visible index 9 the button stays hidden, and with index 10 it shows, so it
        // appears once that index is above 9.
        layout.scrollToPositionWithOffset(9, 0);
        ListScreen.settle();
        assertEquals(View.GONE, top.getVisibility());
        layout.scrollToPositionWithOffset(10, 0);
        ListScreen.settle();
        assertEquals(View.VISIBLE, top.getVisibility());

        // The click scrolls back to position 0, and at the top the button hides again.
        top.performClick();
        ListScreen.settle();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    /**
     * Finds the chkSelect checkbox inside the view of the row at that position.
     */
    private CheckBox checkBox(int position) {
        return ListScreen.row(list, position).findViewById(R.id.chkSelect);
    }
}

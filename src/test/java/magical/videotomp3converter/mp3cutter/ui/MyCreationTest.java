/*
 * Robolectric tests of MyCreationActivity, which lists audio from the music and ringtones folders.
 * setUp creates NewMainActivity only because it makes both folders, and it sets the GlobalClass
 * ready flag to "true". makeFiles writes 65 s and 3 s mp3 files into music and a 2 s m4a into
 * ringtones. open builds the screen and idles the main looper so its posted work fills the lists
 * before rows are read. The row helper finds a row by its title. The tests cover list contents,
 * the empty-state texts, which screen each tap opens, and the delete confirmation.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import host.DeviceHost;
import magical.videotomp3converter.mp3cutter.TestMedia;
import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;

/** My Creation with two mp3 files in music and one m4a in ringtones. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private File music;
    private File ringtones;

    @Before
    public void setUp() {
        File storage = DeviceHost.install();
        // The home screen makes both folders; the splash arms the ad gate.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        ((GlobalClass) RuntimeEnvironment.getApplication()).setReadyFlag("true");
        music = new File(storage, "VideoToMP3Converter/music");
        ringtones = new File(storage, "VideoToMP3Converter/ringtones");
    }

    private void makeFiles() throws Exception {
        // The 65 s file checks minute formatting: it should show "1:05 ".
        TestMedia.audio(new File(music, "long.mp3"), 65);
        TestMedia.audio(new File(music, "short.mp3"), 3);
        TestMedia.audio(new File(ringtones, "bell.m4a"), 2);
    }

    /**
     * Idling runs posted work, so the RecyclerViews hold rows before a test reads them.
     */
    private static MyCreationActivity open() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the list whose title is name. */
    private static View row(RecyclerView list, String name) {
        // Only laid-out children are searched. A row scrolled out of view would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.title).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void tabsListTheFilesWithNameDurationAndSizeEachTimeTheyOpen() throws Exception {
        makeFiles();
        open();
        // A second visit scans again from an empty list: no row twice.
        MyCreationActivity activity = open();
        RecyclerView songs = activity.findViewById(R.id.rv_music);
        assertEquals(2, songs.getChildCount());
        View longRow = row(songs, "long.mp3");
        // Durations are minutes:seconds with two-digit seconds and a trailing space, for example
        // 65 s gives "1:05 ".
        assertEquals("1:05 ", text(longRow, R.id.duration));
        // The size is a decimal number of kilobytes, for example "12.34KB".
        assertTrue(text(longRow, R.id.size).matches("\\d+\\.\\d+KB"));
        assertEquals("0:03 ", text(row(songs, "short.mp3"), R.id.duration));

        RecyclerView tones = activity.findViewById(R.id.rv_ringtone);
        assertEquals(1, tones.getChildCount());
        assertEquals("0:02 ", text(row(tones, "bell.m4a"), R.id.duration));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_music).getVisibility());
    }

    @Test
    public void emptyTabsShowAWord() {
        // Without makeFiles the folders exist but are empty, so both "no files" texts must show.
        MyCreationActivity activity = open();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_music)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_music).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_ringtone).getVisibility());
    }

    @Test
    public void musicRowOpensThePlayerThroughTheAdGateAndEditOpensTheConverterPlayer() throws Exception {
        makeFiles();
        MyCreationActivity activity = open();
        View shortRow = row(activity.findViewById(R.id.rv_music), "short.mp3");
        String path = new File(music, "short.mp3").getPath();

        // The player opens with the file path. Opening it must also change the ready flag from
        // "true" to "false".
        shortRow.findViewById(R.id.clickrel).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreaterintoneActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(path, player.getStringExtra("videourl"));
        assertEquals("false", ((GlobalClass) RuntimeEnvironment.getApplication()).getReadyFlag());

        // The edit icon opens VideoShareActivity2 with the same "videourl" extra.
        shortRow.findViewById(R.id.imgedit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity2.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("videourl"));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndItsRow() throws Exception {
        makeFiles();
        MyCreationActivity activity = open();
        RecyclerView songs = activity.findViewById(R.id.rv_music);
        File shortFile = new File(music, "short.mp3");

        // Cancel in the confirmation dialog must leave the file in place. Only the second attempt,
        // confirmed with ok, deletes it.
        row(songs, "short.mp3").findViewById(R.id.imgdelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btncancel).performClick();
        assertTrue(shortFile.exists());

        row(songs, "short.mp3").findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        // Idling lets the deletion's posted list update run before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shortFile.exists());
        assertEquals("Audio deleted successfully", ShadowToast.getTextOfLatestToast());
        // A set is used so the check does not depend on row order.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < songs.getChildCount(); i++) {
            titles.add(text(songs.getChildAt(i), R.id.title));
        }
        assertEquals(Set.of("long.mp3"), titles);
    }

    @Test
    public void ringtoneRowOpensTheSetAsScreen() throws Exception {
        makeFiles();
        MyCreationActivity activity = open();
        // Ringtone rows pass the full path and the bare file name as separate extras.
        row(activity.findViewById(R.id.rv_ringtone), "bell.m4a").findViewById(R.id.clickrel).performClick();
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetRingtoneActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(new File(ringtones, "bell.m4a").getPath(), set.getStringExtra("filePath"));
        assertEquals("bell.m4a", set.getStringExtra("fileName"));
    }
}

/*
 * Runs the ringtone editor under Robolectric on a generated 10 s mp3. It drives the range bar with
 * real touch events, saves, and checks the output file, the screen that opens next and the My
 * Ringtone list. setUp installs the device storage, starts the home screen once so that the app's
 * folders exist, and writes the song. save is the common path for the tests: it opens the editor,
 * drags both thumbs, presses save, waits for the background save and then idles the main looper,
 * so that any activity started on completion is recorded. Later tests either inspect the editor or
 * rebuild AfterCreateRingtone from the intent the editor started.
 */
package magical.videotomp3converter.mp3cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.DeviceHost;
import magical.videotomp3converter.mp3cutter.ui.MyCreationActivity;
import magical.videotomp3converter.mp3cutter.ui.NewMainActivity;
import magical.videotomp3converter.mp3cutter.util.AppStorage;

/** The ringtone editor on a 10 s mp3, and the saved-ringtone screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneEditorTest {
    private File song;

    @Before
    public void setUp() throws Exception {
        // The song is written under the storage root that is returned here.
        File storage = DeviceHost.install();
        // The home screen makes the music and ringtones folders.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        song = new File(storage, "VideoToMP3Converter/music/song.mp3");
        // The length is 10 s, so any range chosen in the tests lies inside the song.
        TestMedia.audio(song, 10);
    }

    /** Drags the thumb at fromMs to toMs of a bar over 0..maxMs as a finger would. */
    private static void drag(VideoSliceSeekBar bar, int maxMs, int fromMs, int toMs) {
        // All three events share one timestamp; only their action and x position differ.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The down event lands on the thumb's current position so that this thumb is picked up;
        // the move and the up both land on the target.
        float[] xs = {x(bar, maxMs, fromMs), x(bar, maxMs, toMs), x(bar, maxMs, toMs)};
        for (int i = 0; i < 3; i++) {
            // y is the bar's vertical middle, and the last argument is an empty meta state.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            // Each event goes back to the pool once it has been dispatched.
            event.recycle();
        }
    }

    private static float x(VideoSliceSeekBar bar, int maxMs, int ms) {
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        // For example, with a density of 1 the radius is 10; on a 1020 px bar with maxMs 10000,
        // 5000 ms maps to 10 + 1000 * 0.5 = 510.
        return radius + (bar.getWidth() - 2 * radius) * ms / (float) maxMs;
    }

    /** Opens the editor on the song, chooses fromMs to toMs and presses save; returns the editor. */
    private RingdroidEditActivity save(int fromMs, int toMs) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingdroidEditActivity.class)
                .putExtra("videourl", song.getPath());
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        VideoSliceSeekBar bar = editor.findViewById(R.id.seek_bar);
        // The right thumb starts at the bar's end, so its progress serves as maxMs for both drags.
        int end = bar.getRightProgress();
        // The left thumb moves first, from 0, and then the right thumb moves from the end. Each
        // drag starts where its thumb currently is.
        drag(bar, end, 0, fromMs);
        drag(bar, end, end, toMs);
        editor.findViewById(R.id.btnsave).performClick();
        // The save task runs on AsyncTask's serial executor: a task queued behind it runs once it is done.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if the queued marker task has not run within 30 s.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Idling runs the main-thread work that the finished save posted, such as starting the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private Intent savedScreen() throws InterruptedException {
        // Always the same range of 1..4 s, which gives a 3 s clip.
        return shadowOf(save(1000, 4000)).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savingARangeWritesItIntoRingtonesAndOpensTheSavedScreen() throws Exception {
        RingdroidEditActivity editor = save(1000, 4000);
        // The pointer labels show the positions as hh:mm:ss, so 1000 ms reads "00:00:01".
        assertEquals("00:00:01", text(editor, R.id.left_pointer));
        assertEquals("00:00:04", text(editor, R.id.right_pointer));
        // listFiles gives an array here only because the home screen in setUp created the folder.
        File[] saved = AppStorage.ringtonesDirectory.listFiles();
        assertEquals(1, saved.length);
        // The saved clip must be within 150 ms of the 3000 ms range.
        assertEquals(3000, DeviceHost.durationMs(saved[0]), 150);
        // getNextStartedActivity takes the earliest started intent that has not been read yet.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(AfterCreateRingtone.class.getName(), started.getComponent().getClassName());
        assertEquals(saved[0].getPath(), started.getStringExtra("videourl"));
        assertEquals(saved[0].getName(), started.getStringExtra("title"));

        // My Ringtone lists the new file.
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Idling lets the new screen finish loading its list before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tones = creation.findViewById(R.id.rv_ringtone);
        assertEquals(1, tones.getChildCount());
        assertEquals(saved[0].getName(), ((TextView) tones.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theSavedScreenShowsNameDurationAndSize() throws Exception {
        Intent intent = savedScreen();
        File file = new File(intent.getStringExtra("videourl"));
        AfterCreateRingtone screen = Robolectric.buildActivity(AfterCreateRingtone.class, intent).setup().get();
        assertEquals("song.mp3", text(screen, R.id.titlenm));
        // The duration label is m:ss followed by a trailing space, so 3 s shows as "0:03 ".
        assertEquals("0:03 ", text(screen, R.id.durationnm));
        // The expected size is in KB rounded to two decimals. For example, 25600 bytes is 25600 /
        // 1024 = 25.0, which gives "25.0KB".
        assertEquals(Math.round(file.length() / 1024.0 * 100) / 100.0 + "KB", text(screen, R.id.sizenm));
    }

    @Test
    public void eachShareButtonOpensAChooserWithTheFileForItsApp() throws Exception {
        Intent intent = savedScreen();
        String path = intent.getStringExtra("videourl");
        AfterCreateRingtone screen = Robolectric.buildActivity(AfterCreateRingtone.class, intent).setup().get();
        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.instagram, R.id.moreshare};
        // null means the generic share button's send intent names no package.
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Each click must start exactly one new chooser, which this pass takes off the queue.
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The shared stream uri has to resolve, through the content resolver, to a row whose
            // _data column is the saved file's path.
            try (Cursor row = screen.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(path, row.getString(0));
            }
        }
    }

    @Test
    public void backAndHomeOpenTheHomeScreen() throws Exception {
        AfterCreateRingtone screen = Robolectric.buildActivity(AfterCreateRingtone.class, savedScreen()).setup().get();
        // Both buttons are tried on the same screen, and each must start the home screen.
        for (int id : new int[]{R.id.btnBack, R.id.btnhome}) {
            screen.findViewById(id).performClick();
            assertEquals(NewMainActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyRangeSavesNothing() throws Exception {
        // Equal positions give a zero-length range: no file may be written and no screen may open.
        RingdroidEditActivity editor = save(2000, 2000);
        assertEquals(0, AppStorage.ringtonesDirectory.listFiles().length);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void theSavedScreenReleasesThePlayerThatReadsTheDuration() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created while the screen is set up.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterCreateRingtone.class)
                .putExtra("videourl", song.getPath()).putExtra("title", song.getName());
        Robolectric.buildActivity(AfterCreateRingtone.class, intent).setup();
        assertEquals(1, players.size());
        // END is the state a MediaPlayer enters after release, so the single player must have been
        // released during setup.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}

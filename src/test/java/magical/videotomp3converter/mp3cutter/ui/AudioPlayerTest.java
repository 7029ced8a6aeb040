/*
 * Robolectric tests of the two players that take a file path in the "videourl" extra:
 * CreaterintoneActivity and VideoShareActivity2. setUp writes a 10-second song.mp3 into the
 * storage from DeviceHost.install and sets the GlobalClass ready flag to "true". The main test
 * advances the main looper clock with idleFor, so that the shadow media player's position and the
 * screen's progress updates move together. It then checks the texts, the seek bar, and the share
 * and editor intents. The other tests drive activity lifecycles to check player state and that no
 * repeating task is left queued.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import host.DeviceHost;
import magical.videotomp3converter.mp3cutter.TestMedia;
import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.RingdroidEditActivity;

/** CreaterintoneActivity, the player a My Music row opens, and VideoShareActivity2, on a 10 s mp3. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private File song;

    @Before
    public void setUp() throws Exception {
        // DeviceHost.install returns the storage root that the song file is written under.
        File storage = DeviceHost.install();
        ((GlobalClass) RuntimeEnvironment.getApplication()).setReadyFlag("true");
        song = new File(storage, "song.mp3");
        // The second argument is the length in seconds, and it is the source of the "10 Sec"
        // duration text.
        TestMedia.audio(song, 10);
    }

    private static String text(CreaterintoneActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesSeeksSharesAndOpensTheRingtoneEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreaterintoneActivity.class)
                .putExtra("videourl", song.getPath());
        CreaterintoneActivity activity = Robolectric.buildActivity(CreaterintoneActivity.class, intent).setup().get();
        // Durations are shown as whole seconds followed by " Sec".
        assertEquals("10 Sec", text(activity, R.id.tv_duration));
        // Advancing the looper by 2 s moves both playback and the progress updates forward, so the
        // elapsed text reads 2 Sec.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2 Sec", text(activity, R.id.tv_pass));

        // Pausing brings back the play image, and the elapsed time must stay at 2 Sec while the
        // clock runs.
        activity.findViewById(R.id.pauseimg).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playimg).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2 Sec", text(activity, R.id.tv_pass));

        // Play starts again from the beginning; the user then drags the bar to 6 s.
        activity.findViewById(R.id.playimg).performClick();
        // A restart from the beginning resets the elapsed text to 0 straight away, before any time
        // passes.
        assertEquals("0 Sec", text(activity, R.id.tv_pass));
        SeekBar bar = activity.findViewById(R.id.seek_bar);
        // Calling the listener directly with fromUser true acts as a drag to 6. After 1 more
        // second the text and the bar both read 7 (6 + 1), so the bar follows the playback
        // position.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 6, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("7 Sec", text(activity, R.id.tv_pass));
        assertEquals(7, bar.getProgress());

        ShadowActivity shadow = shadowOf(activity);
        // Share starts a chooser that wraps the send intent. The stream must be a content URI from
        // the media store, not a raw file path.
        activity.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith("content://media/"));

        // The ringtone button hands the same path to the editor in the same "videourl" extra.
        activity.findViewById(R.id.createrintone).performClick();
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(song.getPath(), editor.getStringExtra("videourl"));
    }

    /**
     * setup() runs create, start and resume, so the returned controller is already in the resumed
     * state.
     */
    private <T extends android.app.Activity> ActivityController<T> player(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("videourl", song.getPath());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void pauseAfterCreateLeavesThePlayerUsable() {
        // A one-element array lets the lambda record the most recently created player's shadow.
        ShadowMediaPlayer[] last = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // With EMULATE, a call made in a state the real player would reject moves the shadow
            // into ERROR instead of being ignored. The final assertion relies on that.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            last[0] = shadow;
        });
        ActivityController<CreaterintoneActivity> controller = player(CreaterintoneActivity.class);
        controller.get().findViewById(R.id.createrintone).performClick();
        controller.pause();
        assertNotEquals(ShadowMediaPlayer.State.ERROR, last[0].getState());
    }

    @Test
    public void leavingEitherPlayerEndsItsProgressLoop() {
        // Both activities are taken to destroy. VideoShareActivity2 leaves through its back button
        // first.
        player(CreaterintoneActivity.class).pause().stop().destroy();
        ActivityController<VideoShareActivity2> share = player(VideoShareActivity2.class);
        share.get().findViewById(R.id.btnBack).performClick();
        share.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After idle, a next-task time of zero means nothing is queued. A progress loop that kept
        // reposting itself would leave a delayed task here.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

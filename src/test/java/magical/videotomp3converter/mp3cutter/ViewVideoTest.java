/*
 * Tests the ViewVideo cut screen under Robolectric with a real 10 s video made by ffmpeg. open
 * starts the screen with the path extra the video list sends. It then hands a really prepared
 * MediaPlayer to the VideoView's prepared listener, which also sets max for the touch math. cut
 * drags both thumbs, presses done, and polls the main looper until the progress dialog closes or
 * 30 s pass; convert then expects VideoShareActivity2 to open. Outputs are checked by file name in
 * the app's music folder and by a duration close to 5000 ms.
 */
package magical.videotomp3converter.mp3cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import magical.videotomp3converter.mp3cutter.ui.MainActivity;
import magical.videotomp3converter.mp3cutter.ui.NewMainActivity;
import magical.videotomp3converter.mp3cutter.ui.VideoShareActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.DeviceHost;

/** Cut and convert: a 10 s video opened from the video list, cut to 2..7 s, converted by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class ViewVideoTest {
    private File video;
    private File music;
    private int max;

    @Before
    public void setUp() throws Exception {
        File storage = DeviceHost.install();
        File movies = new File(storage, "Movies");
        video = new File(movies, "clip.mp4");
        TestMedia.video(video, 10);
        // The video is scanned from Movies before any screen starts.
        DeviceHost.scanVideos(movies);
        // The home screen makes the output folder.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // Read by music.list() in equalThumbsConvertNothing, which works only because the home
        // screen above created this folder.
        music = new File(storage, "VideoToMP3Converter/music");
    }

    /** Opens the cut screen as the video list does, with the player prepared on the video. */
    private ViewVideo open() throws Exception {
        Intent intent = new Intent().putExtra("videofilename", video.getPath());
        ViewVideo activity = Robolectric.buildActivity(ViewVideo.class, intent).setup().get();
        // A player prepared here on the same file is handed to the screen's prepared listener. Its
        // duration becomes max, the bar's range in ms.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        max = player.getDuration();
        VideoView videoView = activity.findViewById(R.id.videoView);
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        return activity;
    }

    private void drag(View bar, int from, int to) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Uses the same value-to-x mapping as the bar's own test, with max as the range.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, VideoSliceSeekBarTest.xOf(bar, from, max), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, VideoSliceSeekBarTest.xOf(bar, to, max), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, VideoSliceSeekBarTest.xOf(bar, to, max), y, 0));
    }

    /** Cuts 2..7 s, presses done and waits until ffmpeg has ended and its dialog is gone. */
    private void cut(ViewVideo activity) throws Exception {
        View bar = activity.findViewById(R.id.seek_bar);
        // The left thumb goes from 0 to 2000 and the right from max to 7000, which gives 2..7 s,
        // that is 5000 ms.
        drag(bar, 0, 2000);
        drag(bar, max, 7000);
        activity.findViewById(R.id.btndone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        long end = System.currentTimeMillis() + 30000;
        // Each pass sleeps 50 ms so the conversion can go on, then idles the main looper so posted
        // callbacks, such as dismissing the dialog, can run. After 30 s the loop simply stops and
        // the later assertions decide.
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Cuts 2..7 s, converts and returns the screen it opens. */
    private Intent convert(ViewVideo activity) throws Exception {
        cut(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity2.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void assertFiveSecondOutput(Intent share, String name) {
        File output = new File(music, name);
        assertEquals(output.getPath(), share.getStringExtra("videourl"));
        // The output must be within 300 ms of the 5000 ms slice.
        assertEquals(5000, DeviceHost.durationMs(output), 300);
    }

    @Test
    public void doneConvertsSliceToNumberedMp3s() throws Exception {
        // Two conversions of the same clip get the counters 000 and then 001, so the second one
        // does not overwrite the first.
        assertFiveSecondOutput(convert(open()), "mp3-000-clip.mp3");
        assertFiveSecondOutput(convert(open()), "mp3-001-clip.mp3");
    }

    @Test
    public void aacChoiceConvertsToAac() throws Exception {
        ViewVideo activity = open();
        // Choosing AAC changes both the name prefix and the extension of the output.
        activity.findViewById(R.id.CopyAcc).performClick();
        assertFiveSecondOutput(convert(activity), "aac-000-clip.aac");
    }

    /** A failed conversion stays on the cut screen with a message and shares nothing. */
    private void assertFailedWithoutSharing(ViewVideo activity) {
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // isFinishing false means the cut screen stays open after the failure.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoWithoutSoundFailsAndSharesNothing() throws Exception {
        // The source becomes a video with no audio stream.
        video = new File(video.getParentFile(), "silent.mp4");
        TestMedia.silentVideo(video, 10);
        ViewVideo activity = open();
        cut(activity);
        assertFailedWithoutSharing(activity);
    }

    /** A name without an extension gives no output name: the video itself is not the output. */
    @Test
    public void aacOfVideoWithoutExtensionFailsAndSharesNothing() throws Exception {
        File bare = new File(video.getParentFile(), "clip");
        Files.copy(video.toPath(), bare.toPath());
        video = bare;
        ViewVideo activity = open();
        activity.findViewById(R.id.CopyAcc).performClick();
        cut(activity);
        assertFailedWithoutSharing(activity);
        // The extensionless copy still has the length of the original clip.mp4, so it was not
        // written over.
        assertEquals(new File(video.getParentFile(), "clip.mp4").length(), bare.length());
    }

    @Test
    public void backOpensVideoList() throws Exception {
        ViewVideo activity = open();
        activity.findViewById(R.id.btnBack).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void equalThumbsConvertNothing() throws Exception {
        ViewVideo activity = open();
        View bar = activity.findViewById(R.id.seek_bar);
        drag(bar, 0, 4000);
        // Both thumbs end at 4000, an empty slice: no dialog, no next screen and no file in the
        // music folder.
        drag(bar, max, 4000);
        activity.findViewById(R.id.btndone).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, music.list().length);
    }
}

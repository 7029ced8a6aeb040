/*
 * Robolectric tests of the splash screen's timed hand-off and the home screen. The splash test
 * steps the main looper clock to just under and then exactly 5 seconds, so it can see when
 * NewMainActivity starts. The home test checks that creating the home screen makes the music and
 * ringtones folders under the DeviceHost storage root, and that its two buttons start MainActivity
 * and MyCreationActivity.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import host.DeviceHost;
import magical.videotomp3converter.mp3cutter.R;

/** The start (splash) and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private File storage;

    @Before
    public void setUp() {
        storage = DeviceHost.install();
    }

    @Test
    public void splashGivesWayToHomeAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // At 4900 ms nothing has started yet. The next 100 ms brings the total to 5000 ms, when
        // home starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadow.getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(NewMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeMakesTheFoldersAndOpensVideoListAndMyCreation() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(new File(storage, "VideoToMP3Converter/music").isDirectory());
        assertTrue(new File(storage, "VideoToMP3Converter/ringtones").isDirectory());

        // getNextStartedActivity removes the intent it returns, so each button's check sees only
        // its own intent.
        home.findViewById(R.id.btnVideos).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

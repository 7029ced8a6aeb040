/*
 * Robolectric tests of SetRingtoneActivity on a 3-second bell.m4a that setUp writes into the
 * ringtones folder, with the ready flag set to "true". The main test opens the choice dialog once
 * for each of ringtone, notification and alarm, and idles after each choice. It then checks that
 * RingtoneManager's default for that type equals the matching Settings.System value and points at
 * a media store row whose _data is the tone's absolute path. The data helper reads that column,
 * and parallel arrays hold the button, type, setting and toast for each round. The last test ends
 * the lifecycle and checks that nothing stays queued.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import host.DeviceHost;
import magical.videotomp3converter.mp3cutter.TestMedia;
import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;

/** SetRingtoneActivity, the screen a My Ringtone row opens, on a 3 s m4a. */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {
    private File tone;

    @Before
    public void setUp() throws Exception {
        File storage = DeviceHost.install();
        ((GlobalClass) RuntimeEnvironment.getApplication()).setReadyFlag("true");
        File ringtones = new File(storage, "VideoToMP3Converter/ringtones");
        // No home screen runs here, so the folder is created directly before the file is written
        // into it.
        ringtones.mkdirs();
        tone = new File(ringtones, "bell.m4a");
        TestMedia.audio(tone, 3);
    }

    /** The _data of the media store row uri names. */
    private static String data(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{"_data"}, null, null, null)) {
            // This assumes the URI matches at least one row and reads _data from the first.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void eachChoiceAddsTheFileToTheMediaStoreAndMakesItTheDefault() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRingtoneActivity.class)
                .putExtra("filePath", tone.getPath()).putExtra("fileName", tone.getName());
        SetRingtoneActivity activity = Robolectric.buildActivity(SetRingtoneActivity.class, intent).setup().get();
        assertEquals("3 Sec", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());
        ContentResolver resolver = activity.getContentResolver();
        // The four arrays are indexed together: index 0 is ringtone, 1 notification and 2 alarm.
        int[] choices = {R.id.ringtone, R.id.notification, R.id.alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] toasts = {"Saved As Ringtone", "Saved As Notification", "Saved As Alarm"};
        // The first choice goes through the ad gate, the others straight on.
        for (int i = 0; i < 3; i++) {
            // The dialog is opened again each round, because a choice closes it.
            activity.findViewById(R.id.createrintone).performClick();
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Uri chosen = RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]);
            assertEquals(chosen.toString(), Settings.System.getString(resolver, settings[i]));
            // The default URI must point at this tone's media store row, not some other file.
            assertEquals(tone.getAbsolutePath(), data(chosen));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingTheScreenEndsItsProgressLoop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRingtoneActivity.class)
                .putExtra("filePath", tone.getPath()).putExtra("fileName", tone.getName());
        // The activity goes through pause, stop and destroy. The queue must then be empty, with no
        // progress update left reposting itself.
        Robolectric.buildActivity(SetRingtoneActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}

/*
 * Holds shared static storage paths and app-wide state: an app folder at the external storage root
 * with a ringtones subfolder, a mutable list of media items, a counter and flags. The File objects
 * only describe paths; nothing here creates the directories.
 */
package magical.videotomp3converter.mp3cutter.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import magical.videotomp3converter.mp3cutter.model.MediaItem;

public class AppStorage {
    public static File externalStorage = Environment.getExternalStorageDirectory();
    public static File appDirectory = new File(externalStorage, "VideoToMP3Converter");
    public static final File ringtonesDirectory = new File(appDirectory, "ringtones");
    /**
     * One list shared by every caller; changes made anywhere are visible everywhere.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    static int fileCounter = 1;
    public static String emptyMusicMarker = "nomusic";
    public static boolean reloadRequired = false;
}

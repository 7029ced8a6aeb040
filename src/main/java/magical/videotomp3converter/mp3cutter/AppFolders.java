/*
 * Fixed folder locations for the app's output: File objects under "Video Editor" on external
 * storage, one per editing feature, plus hidden temp folders. Loading the class creates only the
 * ".temp" folder and its ".temp_vid" child; the other entries are just paths. getFfmpegPath points
 * into the app's private files directory instead.
 */
package magical.videotomp3converter.mp3cutter;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppFolders {
    public static File externalStorage = Environment.getExternalStorageDirectory();
    public static File appDir = new File(externalStorage, "Video Editor");
    public static File convertorDir = new File(appDir, "Convertor");
    public static File cutVideoDir = new File(appDir, "CutVideo");
    public static File fastMotionDir = new File(appDir, "FastMotion");
    public static File mergeVideoDir = new File(appDir, "MeargeVideo");
    public static File mirrorVideoDir = new File(appDir, "MirrorVideo");
    public static File picToVideoDir = new File(appDir, "PicToVideo");
    public static File reverseDir = new File(appDir, "Reverse");
    public static File slowMotionDir = new File(appDir, "SlowMotion");
    public static File videoToAudioDir = new File(appDir, "VideoToAudio");
    public static File videoToGifDir = new File(appDir, "VideoToGIF");
    public static File videoToImageDir = new File(appDir, "VideoToImage");
    public static final File tempDir = new File(appDir, ".temp");
    public static final File tempAudioDir = new File(appDir, ".temp_audio");
    public static final File tempVideoDir = new File(tempDir, ".temp_vid");
    public static final File frameImageFile = new File(appDir, ".frame.png");
    public static long pendingCount = 0;
    /**
     * System.getenv returns null when the variable is not set in the process environment.
     */
    public static final String externalStorageEnv = System.getenv("EXTERNAL_STORAGE");
    public static String secondaryStorageEnv = System.getenv("SECONDARY_STORAGE");

    static {
        // Runs once, when the class is first initialized. mkdirs also creates missing parents, so
        // tempVideoDir's call alone would create tempDir as well.
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
    }

    static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * The result is the files directory's absolute path followed by the platform separator and
     * "ffmpeg".
     */
    public static String getFfmpegPath(Context context) {
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";
    }
}

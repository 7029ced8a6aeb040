/*
 * Stands in for the parts of a device Robolectric lacks: the external storage folder, the media
 * store (MediaStoreProvider) with the media scanner's work of adding files to it, and the media
 * information MediaPlayer reads from a file (its duration, from this machine's ffprobe).
 * Every Robolectric test calls install() in its @Before; the launcher calls it first.
 */
package host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class DeviceHost {

    private static final Map<String, String> MIME_TYPES = new LinkedHashMap<>();

    static {
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("avi", "video/avi");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
    }

    /** One external storage folder for the whole JVM: the app reads it once into static fields. */
    private static File externalStorage;

    private DeviceHost() {
    }

    /**
     * Sets up the device for one test: the JVM's external storage folder (emptied), an empty media
     * store and MediaPlayer's media information. Returns the external storage folder.
     */
    public static File install() {
        if (externalStorage == null) {
            try {
                externalStorage = Files.createTempDirectory("external-storage").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            File folder = externalStorage;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> deleteContents(folder, true)));
        }
        deleteContents(externalStorage, false);
        externalStorage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(externalStorage.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(DeviceHost::mediaInfo);
        return externalStorage;
    }

    private static void deleteContents(File folder, boolean andFolder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child, true);
            }
        }
        if (andFolder) {
            folder.delete();
        }
    }

    /** Adds each video of dir (not its subfolders) to the media store, as the media scanner would. */
    public static void scanVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String mimeType = mimeType(file);
            if (file.isFile() && mimeType != null && mimeType.startsWith("video/")) {
                addFile(file);
            }
        }
    }

    /**
     * Adds one file to the media store's external volume (video, audio or image by its extension)
     * as the media scanner does: title = name without extension, album = folder name, duration
     * by ffprobe, _data = absolute path. A file already there keeps its row, which is refreshed.
     * Returns the row's content Uri, or null for a missing file or one of no media kind.
     */
    public static Uri addFile(File file) {
        String mimeType = mimeType(file);
        if (!file.isFile() || mimeType == null) {
            return null;
        }
        String kind = mimeType.startsWith("video/") ? "video" : mimeType.startsWith("audio/") ? "audio" : "images";
        Uri table = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/" + kind + "/media");
        String path = file.getAbsolutePath();
        String name = file.getName();
        String folder = file.getAbsoluteFile().getParentFile().getName();
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("mime_type", mimeType);
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("bucket_display_name", folder);
        if (!"images".equals(kind)) {
            values.put("album", folder);
            try {
                values.put("duration", durationMs(file));
            } catch (IllegalArgumentException e) {
                // A file ffprobe cannot read gets a row without a duration, as on a device.
            }
        }
        if ("audio".equals(kind)) {
            String lowerPath = path.toLowerCase(Locale.ROOT);
            boolean ringtone = lowerPath.contains("/ringtones/");
            boolean notification = lowerPath.contains("/notifications/");
            boolean alarm = lowerPath.contains("/alarms/");
            values.put("is_ringtone", ringtone);
            values.put("is_notification", notification);
            values.put("is_alarm", alarm);
            values.put("is_music", !ringtone && !notification && !alarm);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(table, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Uri row = Uri.withAppendedPath(table, cursor.getString(0));
                resolver.update(row, values, null, null);
                return row;
            }
        }
        values.put("date_added", System.currentTimeMillis() / 1000);
        return resolver.insert(table, values);
    }

    /** The file's duration in ms by ffprobe; 0 when ffprobe gives none (a still image). */
    public static long durationMs(File file) {
        Process process;
        try {
            process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            if (process.waitFor() != 0) {
                throw new IllegalArgumentException("ffprobe cannot read " + file + ": " + output.toString().trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        String seconds = output.toString().trim();
        if (seconds.isEmpty() || "N/A".equals(seconds)) {
            return 0;
        }
        return Math.round(Double.parseDouble(seconds) * 1000);
    }

    /** The MIME type of a file by its extension, or null when it is no media file. */
    static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** The first file extension of a MIME type, or null. */
    static String extension(String mimeType) {
        for (Map.Entry<String, String> entry : MIME_TYPES.entrySet()) {
            if (entry.getValue().equals(mimeType)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * MediaPlayer's information about a data source: the duration of the local file it names (a
     * plain path, a file:// Uri or a media store content Uri). Null, as for a source a device
     * cannot open, when there is no such file or ffprobe cannot read it.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource dataSource) {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        File file = localFile(source);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new ShadowMediaPlayer.MediaInfo((int) durationMs(file), 0);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("/")) {
            return new File(source);
        }
        Uri uri = Uri.parse(source);
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return new File(cursor.getString(0));
                }
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}

/*
 * Stands in for the device's media store provider (authority "media") as a device gives it to an
 * app of target SDK 34: the video, audio and images tables of the "external" and "internal"
 * volumes, kept in an SQLite database. Robolectric's own fake media provider refuses the _data
 * column and deletes by a where clause; DeviceHost.install() registers this one in its place.
 *
 * URIs: content://media/<volume>/<video|audio|images>/media[/<id>].
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    /**
     * Only these two volumes are accepted here, so a URI on another volume, such as MediaStore's
     * external_primary, throws IllegalArgumentException in Target, where the device's provider
     * serves it.
     */
    static final String[] VOLUMES = {"external", "internal"};
    static final String[] KINDS = {"video", "audio", "images"};

    private static final String COMMON_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT, date_added INTEGER,"
            + " date_modified INTEGER, bucket_display_name TEXT, relative_path TEXT,"
            + " is_pending INTEGER DEFAULT 0";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // An in-memory database: each registration (each test) starts with an empty media store.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String volume : VOLUMES) {
                    for (String kind : KINDS) {
                        db.execSQL("CREATE TABLE " + table(volume, kind) + " (" + COMMON_COLUMNS + kindColumns(kind) + ")");
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String kindColumns(String kind) {
        switch (kind) {
            case "video":
                return ", duration INTEGER, album TEXT, artist TEXT, description TEXT, date_taken INTEGER";
            case "audio":
                return ", duration INTEGER, album TEXT, artist TEXT, is_ringtone INTEGER DEFAULT 0,"
                        + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0";
            default:
                return ", description TEXT, date_taken INTEGER";
        }
    }

    private static String table(String volume, String kind) {
        return volume + "_" + kind;
    }

    /** The parts of a media URI: its volume, kind and row id (null for a table URI). */
    private static final class Target {
        final String volume;
        final String kind;
        final String id;

        Target(Uri uri) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() < 3 || segments.size() > 4
                    || !Arrays.asList(VOLUMES).contains(segments.get(0))
                    || !Arrays.asList(KINDS).contains(segments.get(1))
                    || !"media".equals(segments.get(2))) {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            volume = segments.get(0);
            kind = segments.get(1);
            id = segments.size() == 4 ? String.valueOf(Long.parseLong(segments.get(3))) : null;
        }

        String table() {
            return MediaStoreProvider.table(volume, kind);
        }

        Uri tableUri() {
            return Uri.parse("content://" + "media" + "/" + volume + "/" + kind + "/media");
        }

        /** The selection wrapped in parentheses, as SQLiteQueryBuilder does, and-ed with the id. */
        String where(String selection) {
            String wrapped = TextUtils.isEmpty(selection) ? null : "(" + selection + ")";
            if (id == null) {
                return wrapped;
            }
            return wrapped == null ? "(_id=?)" : "(_id=?) AND " + wrapped;
        }

        String[] args(String[] selectionArgs) {
            List<String> args = new ArrayList<>();
            if (id != null) {
                args.add(id);
            }
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
            return args.toArray(new String[0]);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target target = new Target(uri);
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
        sql.append(" FROM ").append(target.table());
        // No is_pending filter is added, so rows with is_pending=1 come back from this query; the
        // device's provider leaves them out unless the query asks for them.
        String where = target.where(selection);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql.toString(), target.args(selectionArgs));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target target = new Target(uri);
        if (target.id != null) {
            throw new IllegalArgumentException("Insert needs a table URI: " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        fillDefaults(target.kind, row);
        long id = helper.getWritableDatabase().insertOrThrow(target.table(), null, row);
        Uri inserted = ContentUris.withAppendedId(target.tableUri(), id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    /**
     * What the device's provider fills in: a file path for a new item given only its display
     * name (in the kind's standard folder), the display name, title, folder, size and dates.
     */
    private static void fillDefaults(String kind, ContentValues row) {
        String data = row.getAsString("_data");
        if (data == null && row.getAsString("_display_name") != null) {
            String folder = row.getAsString("relative_path");
            if (folder == null) {
                folder = "images".equals(kind) ? Environment.DIRECTORY_PICTURES
                        : "audio".equals(kind) ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES;
            }
            String name = row.getAsString("_display_name");
            String extension = DeviceHost.extension(row.getAsString("mime_type"));
            if (name.indexOf('.') < 0 && extension != null) {
                name = name + "." + extension;
            }
            File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
            file.getParentFile().mkdirs();
            data = file.getAbsolutePath();
            row.put("_data", data);
        }
        if (data == null) {
            return;
        }
        File file = new File(data);
        String name = file.getName();
        if (row.getAsString("_display_name") == null) {
            row.put("_display_name", name);
        }
        if (row.getAsString("title") == null) {
            int dot = name.lastIndexOf('.');
            row.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
        if (row.getAsString("mime_type") == null) {
            String mimeType = DeviceHost.mimeType(file);
            if (mimeType != null) {
                row.put("mime_type", mimeType);
            }
        }
        if (row.getAsString("bucket_display_name") == null && file.getParentFile() != null) {
            row.put("bucket_display_name", file.getParentFile().getName());
        }
        if (!"images".equals(kind) && row.getAsString("album") == null && file.getParentFile() != null) {
            row.put("album", file.getParentFile().getName());
        }
        if (row.getAsLong("_size") == null && file.exists()) {
            row.put("_size", file.length());
        }
        long now = System.currentTimeMillis() / 1000;
        if (row.getAsLong("date_added") == null) {
            row.put("date_added", now);
        }
        if (row.getAsLong("date_modified") == null) {
            row.put("date_modified", file.exists() ? file.lastModified() / 1000 : now);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = new Target(uri);
        // Only the table rows are removed here, and the files named in _data stay on disk; the
        // device's provider deletes those files along with their rows.
        int count = helper.getWritableDatabase().delete(target.table(), target.where(selection), target.args(selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = new Target(uri);
        int count = helper.getWritableDatabase().update(target.table(), values, target.where(selection), target.args(selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        Target target = new Target(uri);
        if (target.id == null) {
            return "vnd.android.cursor.dir/" + ("images".equals(target.kind) ? "image" : target.kind);
        }
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Opens the file of one row (its _data), as the device's provider does for openInputStream/openOutputStream. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target target = new Target(uri);
        String data = null;
        if (target.id != null) {
            try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    data = cursor.getString(0);
                }
            }
        }
        if (data == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        File file = new File(data);
        if (mode.contains("w") && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }
}

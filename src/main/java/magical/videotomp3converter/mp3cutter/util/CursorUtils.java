/*
 * Returns the _ID column of the cursor's current row as decimal text.
 */
package magical.videotomp3converter.mp3cutter.util;

import android.database.Cursor;
import android.provider.MediaStore;

public class CursorUtils {
  public static String getMediaId(Cursor cursor) {
    // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _ID column.
    return "" + cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
  }
}

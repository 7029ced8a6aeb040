/*
 * Stands in for the device's media scanner behind MediaScannerConnection.scanFile: each file is
 * added to the media store stand-in (MediaStoreProvider, through DeviceHost.addFile) and the
 * listener is called with the path and the new row's Uri (null for a missing file or one of no
 * media kind). Robolectric's own shadow never calls the listener. Listed in
 * src/test/resources/robolectric.properties (shadows=).
 */
package host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = DeviceHost.addFile(new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}

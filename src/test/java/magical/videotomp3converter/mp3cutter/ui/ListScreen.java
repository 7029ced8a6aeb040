package magical.videotomp3converter.mp3cutter.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import magical.videotomp3converter.mp3cutter.TestMedia;
import magical.videotomp3converter.mp3cutter.R;

import org.robolectric.Robolectric;

import host.DeviceHost;

/**
 * The device the list tests start from: three videos in two folders (Movies: beach 1 s, city 2 s;
 * Camera: alpine 3 s) in the media store, and MainActivity opened on them.
 */
final class ListScreen {
    static File movies;
    static File camera;

    private ListScreen() {
    }

    static MainActivity start() throws Exception {
        File storage = DeviceHost.install();
        movies = new File(storage, "Movies");
        camera = new File(storage, "Camera");
        TestMedia.video(new File(movies, "beach.mp4"), 1);
        TestMedia.video(new File(movies, "city.mp4"), 2);
        TestMedia.video(new File(camera, "alpine.mp4"), 3);
        DeviceHost.scanVideos(movies);
        DeviceHost.scanVideos(camera);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Lets local broadcasts, Rx work on its real threads and the next layout pass finish. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Each laid-out row as its two texts, e.g. "beach 00:00:01" or "Movies 2". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(list.getId() == R.id.lvAlbums ? R.id.txtAlbumName : R.id.txtTitle);
            TextView detail = row.findViewById(list.getId() == R.id.lvAlbums ? R.id.txtNumVideo : R.id.txtDuration);
            rows.add(name.getText() + " " + detail.getText());
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

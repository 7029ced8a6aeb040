package magical.videotomp3converter.mp3cutter.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magical.videotomp3converter.mp3cutter.data.model.Album;
import magical.videotomp3converter.mp3cutter.data.model.Track;

/**
 * Album queries read video entries from the external media store and group them by their album
 * column.
 */
public class AlbumRepository {

    /**
     * Deletes every video of an album, removing its file and its media store entry.
     * @param context Context.
     * @param album Album.
     * @param trackRepository Repository used to find and remove the album's videos.
     */
    public Completable deleteAlbum(final Context context, final Album album, TrackRepository trackRepository) {
        // Looks up the album's videos by name, then hands each one to deleteAlbumTrack. An album
        // with no matching videos removes nothing.
        return trackRepository.getTracksByAlbum(context, album.getName())
                .flatMapIterable((Function<List<Track>, Iterable<Track>>) AlbumRepository::toIterable)
                .flatMap(track -> deleteAlbumTrack(trackRepository, context, track))
                .ignoreElements();
    }

    /**
     * Helper method to transform a list in its elements
     * @param list List.
     * @return Internal elements.
     */
    private static Iterable<Track> toIterable(List<Track> list)
    {
        // A List is already Iterable, so the list is returned unchanged. The typed method
        // reference only fixes the generic types of the mapping.
        return list;
    }

    /**
     * The file is deleted before its media store row. A track whose file is already missing
     * emits nothing and keeps its row; a file that cannot be deleted keeps its row and fails the
     * deletion.
     */
    private static ObservableSource deleteAlbumTrack(TrackRepository trackRepository, Context context, Track track)
    {
        File media = new File(track.getPath());
        if (media.exists()) {
            if (!media.delete()) {
                return Observable.error(new IOException("Cannot delete " + media));
            }
            return trackRepository.deleteTrack(context, track.getId())
                    .toObservable();
        } else {
            return Observable.empty();
        }
    }

    private static void queryAlbums(Context context, ObservableEmitter emitter)
    {
        Album album;
        ArrayList<Album> result = new ArrayList<>();
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        String[] mediaColumns = { AlbumColumns.ALBUM,  "COUNT(*)" };
        // The selection closes the WHERE clause early so that a GROUP BY can be appended.
        String selectStatement =  "0 == 0) GROUP BY (" + Media.ALBUM ;
        // Once the selection is wrapped in parentheses, the clause reads WHERE (0 == 0) GROUP BY
        // (album), which gives one row per album with its video count.
        Cursor mediaCursor = context.getContentResolver().query(mediaUri, mediaColumns, selectStatement  ,null, null);
        if (mediaCursor != null) {
            while (mediaCursor.moveToNext()) {
                // Column 1 holds COUNT(*), which is read as text and parsed to int.
                album = new Album(mediaCursor.getString(0), Integer.parseInt(mediaCursor.getString(1)));
                if(album.getTrackCount() > 0)
                    result.add(album);
            }
            mediaCursor.close();
        }
        // The list is still emitted, empty, before onComplete when the cursor is null or no rows match.
        emitter.onNext(result);
        emitter.onComplete();
    }

    public Observable<List<Album>> getAlbums(Context context)
    {
        return Observable.create((ObservableOnSubscribe<List<Album>>) emitter -> queryAlbums(context, emitter));
    }

    private static void queryFilteredAlbums(String filter, Context context, ObservableEmitter emitter)
    {
        Album album;
        ArrayList<Album> result = new ArrayList<>();
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        String[] mediaColumns = { AlbumColumns.ALBUM,  "COUNT(*)" };
        // The selection closes the WHERE clause early so that a GROUP BY can be appended.
        String selectStatement = Media.ALBUM + " LIKE ?) GROUP BY (" + Media.ALBUM ;
        // The filter is bound as an argument and wrapped in wildcards, so "rock" matches any album
        // containing it. A % or _ inside the filter also acts as a wildcard.
        String[] selectArgs = { "%" + filter + "%" };
        Cursor mediaCursor = context.getContentResolver().query(mediaUri, mediaColumns, selectStatement  ,selectArgs, null);
        if (mediaCursor != null) {
            while (mediaCursor.moveToNext()) {
                album = new Album(mediaCursor.getString(0), Integer.parseInt(mediaCursor.getString(1)));
                if(album.getTrackCount() > 0)
                    result.add(album);
            }
            mediaCursor.close();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    public Observable<List<Album>> searchAlbums(Context context, String query)
    {
        // TextUtils.isEmpty is true for both null and "", so either falls back to listing every
        // album.
        return TextUtils.isEmpty(query)
                ? this.getAlbums(context)
                : Observable.create((ObservableOnSubscribe<List<Album>>) emitter -> queryFilteredAlbums(query, context, emitter));
    }
}

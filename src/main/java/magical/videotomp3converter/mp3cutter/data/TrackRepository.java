/*
 * Reads video rows from the device's external media store and turns each one into a Track. It
 * offers three queries (all rows, rows of one album, rows whose title contains a filter) and one
 * delete by id. Each public method wraps its work in Observable.create or Completable.create, so
 * the content resolver is touched only when someone subscribes. Each new subscription runs the
 * query again on the subscribing thread. Each list observable emits one list, possibly empty, and
 * then completes.
 */
package magical.videotomp3converter.mp3cutter.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import magical.videotomp3converter.mp3cutter.data.model.Track;
import magical.videotomp3converter.mp3cutter.helpers.TimeFormatter;

public class TrackRepository {

    /**
     * Selection and sort order are both null, so every row of the video table comes back in the
     * provider's default order.
     */
    private static void queryTracks(Context context, ObservableEmitter emitter)
    {
        Track track;
        ArrayList<Track> result = new ArrayList<>();
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        // This column order fixes the cursor indexes read below: 0 is the id, 1 the file path, 2
        // the title and 3 the duration, which TimeFormatter.formatDuration turns into the
        // displayed string.
        String[] mediaColumns = { Media._ID, Media.DATA, Media.TITLE, Media.DURATION };
        String selectStatement = null;
        Cursor mediaCursor = context.getContentResolver().query(mediaUri, mediaColumns, selectStatement  ,null, null);
        if (mediaCursor != null) {
            while (mediaCursor.moveToNext()) {
                // Every column is read as a string, including id and duration, because Track
                // stores all four as strings.
                track = new Track(mediaCursor.getString(0), mediaCursor.getString(1), mediaCursor.getString(2), TimeFormatter.formatDuration(mediaCursor.getString(3)));
                result.add(track);
            }
            mediaCursor.close();
        }
        // The list is emitted before onComplete is called, even when the cursor is null and the list is
        // empty.
        emitter.onNext(result);
        emitter.onComplete();
    }

    public Observable<List<Track>> getTracks(Context context)
    {
        // Observable.create defers the query until subscription; an exception thrown by the
        // content resolver reaches the subscriber as onError.
        return Observable.create((ObservableOnSubscribe<List<Track>>) emitter -> queryTracks(context, emitter));
    }

    /**
     * AlbumRepository.deleteAlbum calls this with an album's name; the match is on equality of the
     * album column, so only rows carrying exactly that value are returned.
     */
    private static void queryTracksByAlbum(String album, Context context, ObservableEmitter emitter)
    {
        Track track;
        ArrayList<Track> result = new ArrayList<>();
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        String[] mediaColumns = { Media._ID, Media.DATA, Media.TITLE, Media.DURATION };
        // The album name is bound through the ? placeholder, so it is never pasted into the SQL
        // text.
        String selectStatement = "album=?" ;
        String[] selectWhere = { album };
        Cursor mediaCursor = context.getContentResolver().query(mediaUri, mediaColumns, selectStatement  ,selectWhere, null);
        if (mediaCursor != null) {
            while (mediaCursor.moveToNext()) {
                track = new Track(mediaCursor.getString(0), mediaCursor.getString(1), mediaCursor.getString(2), TimeFormatter.formatDuration(mediaCursor.getString(3)));
                result.add(track);
            }
            mediaCursor.close();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    public Observable<List<Track>> getTracksByAlbum(Context context, String album)
    {

        // Each subscriber triggers its own query; an empty list means no video has that album
        // value or no cursor was returned.
        return Observable.create((ObservableOnSubscribe<List<Track>>) emitter -> queryTracksByAlbum(album, context, emitter));
    }

    /**
     * Removes every row whose _ID equals trackId. onComplete is called whatever number of rows was
     * deleted, including none.
     */
    private static void removeTrackById(String trackId, Context context, CompletableEmitter emitter)
    {
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        String selection = Media._ID + " = ?";
        String[] selectArgs = { trackId };
        context.getContentResolver().delete(mediaUri, selection, selectArgs);
        emitter.onComplete();
    }

    /**
     * Deletion happens only when the Completable is subscribed; AlbumRepository.deleteAlbum turns
     * it into an Observable after deleting the track's file, so the row is removed second.
     */
    public Completable deleteTrack(Context context, String trackId)
    {
          return Completable.create((CompletableOnSubscribe) emitter -> removeTrackById(trackId, context, emitter));
    }

    /**
     * Matches titles containing the filter anywhere: filter "cat" becomes the argument "%cat%",
     * and a % or _ typed in the filter also acts as a LIKE wildcard.
     */
    private static void searchTracks(String filter, Context context, ObservableEmitter emitter)
    {
        Track track;
        ArrayList<Track> result = new ArrayList<>();
        Uri mediaUri = Media.EXTERNAL_CONTENT_URI;
        String[] mediaColumns = { Media._ID, Media.DATA, Media.TITLE, Media.DURATION };
        String selectStatement = MediaColumns.TITLE + " LIKE ?";
        String[] selectArgs = { "%" + filter + "%" };
        Cursor mediaCursor = context.getContentResolver().query(mediaUri, mediaColumns, selectStatement  ,selectArgs, null);
        if (mediaCursor != null) {
            while (mediaCursor.moveToNext()) {
                track = new Track(mediaCursor.getString(0), mediaCursor.getString(1), mediaCursor.getString(2), TimeFormatter.formatDuration(mediaCursor.getString(3)));
                result.add(track);
            }
            mediaCursor.close();
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    public Observable<List<Track>> filterTracks(Context context, String filter)
    {
        // TextUtils.isEmpty is true for both null and "", so either returns every video through
        // getTracks instead of running a LIKE "%%" query.
        return TextUtils.isEmpty(filter)
                ? this.getTracks(context)
                : Observable.create((ObservableOnSubscribe<List<Track>>) emitter -> searchTracks(filter, context, emitter));
    }
}

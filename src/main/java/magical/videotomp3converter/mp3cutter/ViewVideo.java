/*
 * Plays a chosen video, lets the user mark a time slice on a two-thumb seek bar and extracts that
 * slice's audio to MP3 or AAC by running ffmpeg as a separate process. onCreate takes the input
 * path from intent extras or from shared preferences and stores it in cutSession, the static
 * outputPath and filePath; setupVideoPlayer then loads that path and, once the player is prepared,
 * wires the seek bar, whose listener keeps cutSession's start and end in milliseconds. The done
 * button runs ConvertTask, which builds the ffmpeg argument list from codec, bitrate, encodeMode
 * and metadataMode, feeds each stderr line to parseProgress to drive the progress dialog, and on
 * success has the media scanner index the output and opens the share screen. PlaybackHandler polls
 * the play position every 50 ms during preview and stops playback at the right thumb. A screen-dim
 * wake lock is held between onResume and onPause.
 */
package magical.videotomp3converter.mp3cutter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import magical.videotomp3converter.mp3cutter.model.MediaItem;
import magical.videotomp3converter.mp3cutter.model.Selection;
import magical.videotomp3converter.mp3cutter.ui.MainActivity;
import magical.videotomp3converter.mp3cutter.ui.VideoShareActivity2;
import magical.videotomp3converter.mp3cutter.util.AppStorage;
import magical.videotomp3converter.mp3cutter.util.CursorUtils;
import magical.videotomp3converter.mp3cutter.util.OutputFiles;

public class ViewVideo extends AppCompatActivity {
    /**
     * Passed to ffmpeg as the -b:a value when encodeMode is 10 or less and as the -q:a value above
     * 10; being static, it is shared by every instance.
     */
    public static String bitrate = "96k";
    /**
     * Static: holds the input video path after onCreate and the encoder output path once
     * conversion starts; onPostExecute scans and shares it after a successful conversion.
     */
    static String outputPath;
    /**
     * Chooses the command family in doInBackground: values up to 10 build -b:a (bitrate) commands,
     * larger values build -q:a (quality) commands.
     */
    static int encodeMode = 3;
    public static String bitrateLabel = "96k(CBR)";
    /**
     * Whole seconds of the cut slice, set while parsing encoder output; the progress formulas
     * divide by it.
     */
    public float durationSeconds;
    /**
     * Shows the left thumb's position as mm:ss via formatClock; rightPointer does the same for the
     * right thumb.
     */
    public TextView leftPointer;
    public TextView rightPointer;
    public TextView mp3Option;
    public TextView aacOption;
    /**
     * Carries the input path (name) and the slice start and end in milliseconds; the seek bar
     * listener updates it, ConvertTask reads it, and a retained instance replaces it when the
     * activity is recreated.
     */
    public Selection cutSession;

    VideoView videoView;
    ImageView playButton;
    VideoSliceSeekBar seekBar;
    String filePath;
    int screenHeight;
    int screenWidth;
    ImageView backButton;
    ImageView doneButton;
    ImageView screenView;
    File thumbnailFile;
    Context context;
    SharedPreferences.Editor prefsEditor;
    Uri thumbnailUri;
    Boolean pendingFlag = false;
    ProgressDialog progressDialog;
    int lastValue = 0;
    /**
     * Last percentage computed by parseProgress; kept between calls so lines without a time stamp
     * return the previous value.
     */
    int percent = 0;
    boolean ready = false;
    /**
     * Percentage shown in the dialog; onPreExecute reads it, so a second conversion in the same
     * activity starts showing the last value of the first.
     */
    double progress = 0.0;
    Boolean playing = false;
    String durationText;
    /**
     * Read from an int intent extra; 1 selects the commands that write tags and cover art from
     * AppStorage.mediaItems.
     */
    int metadataMode = 0;
    /**
     * True takes the video path from the intent and saves it to preferences; false restores the
     * path saved by an earlier start.
     */
    Boolean startActivityFlag = true;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    String restoredPath;
    /**
     * The id onCreateDialog answers with an indeterminate progress dialog.
     */
    protected final int progressDialogId = 1;
    AlertDialog alertDialog = null;
    /**
     * Toggled with the file extension by the codec buttons; doInBackground compares it with
     * "libfdk_aac" to choose the AAC branch and passes it as the MP3 encoder name otherwise.
     */
    String codec = "libmp3lame";
    String extension = ".mp3";
    String leftTime = "00";
    /**
     * Matches an ffmpeg stderr stamp such as "time=00:01:30.50"; parseProgress reads the hours,
     * minutes and seconds from it.
     */
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Built during construction, which happens on the main thread, so its messages run there and
     * can touch the views.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler();

    public ViewVideo() {
        // A fresh Selection makes cutSession usable before onCreate fills it or swaps in a
        // retained one.
        cutSession = new Selection();
    }

    /**
     * Takes milliseconds and builds h:m:ss text; seconds are always zero-padded, hours and minutes
     * only when format is true, and minutes wrap at 60 in the output. Example 125000: hours 0,
     * minutes 2, seconds (125000 - 120000) / 1000 = 5, giving "00:02:05" with format and "0:2:05"
     * without.
     */
    public static String formatTime(int totalSeconds, boolean format) {
        String hoursPrint = "";
        String minutesPrint = "";
        String secondsPrint = "";
        int hours = totalSeconds / 3600000;
        int minutes = totalSeconds / 60000;
        int seconds = (totalSeconds - minutes * 60 * 1000) / 1000;

        if (format && hours < 10) {
            hoursPrint += "0";
        }
        hoursPrint += hours + ":";

        if (format && minutes < 10) {
            minutesPrint += "0";
        }
        minutesPrint = hoursPrint + minutesPrint + minutes % 60 + ":";

        if (seconds < 10) {
            secondsPrint += "0";
        }
        secondsPrint = minutesPrint + secondsPrint + seconds;

        return secondsPrint;
    }

    private void showConversionProgress(final float seconds) {
        // parseProgress runs on the AsyncTask's worker thread, so the dialog update is posted to
        // the main looper, where views may be changed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                double elapsed = seconds;
                double total = durationSeconds;
                // Adds a fixed 15 points and caps at 100, so the dialog never shows under 15% once
                // output arrives: 30 s of a 120 s slice shows 25 + 15 = 40%, and anything from 85%
                // up shows 100%.
                progress = (elapsed * 100) / total;
                if (progress + 15 > 100) {
                    progress = 100;
                } else {
                    progress = progress + 15;
                }
                // The %.0f format rounds to a whole number, so 40.4 shows as "40%".
                progressDialog.setMessage("Converting Video to mp3... " + String.format("%.0f", progress) + "%");
            }
        });
    }

    /**
     * Writes the bitmap as a quality-90 JPEG named name + ".jpg", under the package's Android/data
     * folder on external storage when it is mounted and in the app's private files directory
     * otherwise; thumbnailFile keeps the last path written.
     */
    private void writeThumbnailFile(Bitmap bitmap, String name) {
        String state = Environment.getExternalStorageState();
        String filename = name + ".jpg";
        String packageName = "";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            packageName = this.getPackageName();
            String root = String.valueOf(Environment.getExternalStorageDirectory());
            thumbnailFile = new File(root + "/Android/data/" + packageName, filename);
        } else {
            thumbnailFile = new File(this.getFilesDir(), filename);
        }

        if (thumbnailFile.exists()) {
            thumbnailFile.delete();
        }
        Log.e("", ":::: File name ::::" + thumbnailFile);
        // The stream is closed by try-with-resources; a null bitmap or a write failure throws
        // inside the try and is only printed, so callers get no error signal.
        try (FileOutputStream ostream = new FileOutputStream(thumbnailFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
            ostream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At this point outputPath still holds the input video path set in onCreate, so that is what
     * the player loads; load errors are ignored and the player's error listener reports them
     * instead.
     */
    private void setupVideoPlayer() {
        // Load the selected video
        try {
            videoView.setVideoPath(outputPath);
            // Seeking to 200 ms makes the view show an early frame instead of staying blank before
            // playback.
            videoView.seekTo(200);
        } catch (Exception e) {
        }
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so the player does not go on to call
                // the completion listener.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the file the state is reset so the next tap or play button press
                // starts again.
                videoView.pause();
                playing = false;
                playButton.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every MotionEvent delivered, of any action, and flips between playing
                // and paused; returning false leaves the event unconsumed.
                if (playing) {
                    videoView.pause();
                    playing = false;
                    playButton.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    videoView.start();
                    playing = true;
                    playButton.setVisibility(View.INVISIBLE);
                    return false;
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The slice listener and seek bar range are set only here, because they need the
                // duration the prepared player reports.
                seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SliceChangeListener() {
                    @Override
                    public void onSliceChanged(int leftProgress, int rightProgress) {
                        // Only while thumb 1 (the left one) is moved does the video seek, so the
                        // preview frame follows the slice start.
                        if (seekBar.getSelectedThumb() == 1) {
                            videoView.seekTo(seekBar.getLeftProgress());
                        }
                        leftPointer.setText(formatClock(leftProgress));
                        rightPointer.setText(formatClock(rightProgress));

                        leftTime = formatTime(leftProgress, false);
                        // Start and end are stored in milliseconds; createDoneListener's isValid
                        // check and ConvertTask's -ss and -t values come from these.
                        cutSession.setStart(leftProgress);

                        durationText = formatTime(rightProgress, false);
                        cutSession.setEnd(rightProgress);
                    }
                });

                durationText = formatTime(mp.getDuration(), true);

                // The bar spans 0 to the duration in milliseconds with both thumbs at the ends, so
                // the default slice is the whole video; a minimum gap of 0 lets the thumbs meet.
                seekBar.setMaxValue(mp.getDuration());
                seekBar.setLeftProgress(0);
                seekBar.setRightProgress(mp.getDuration());
                seekBar.setProgressMinDiff(0);

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag and button are flipped first; togglePlayback then decides from
                        // the player's own isPlaying state whether to pause or restart.
                        if (!playing) {
                            playButton.setVisibility(View.INVISIBLE);
                            playing = true;
                        } else {
                            playButton.setVisibility(View.VISIBLE);
                            playing = false;
                        }
                        togglePlayback();
                    }
                });
            }
        });

        // Runs before the player is prepared; onPrepared sets durationText again from the real
        // duration.
        durationText = formatTime(videoView.getDuration(), true);
    }

    private void setupCodecButtons() {
        // The two options act as a pair: each click sets codec and extension together and paints
        // the chosen label black and the other gray.
        mp3Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codec = "libmp3lame";
                extension = ".mp3";
                mp3Option.setTextColor(getResources().getColor(R.color.black));
                aacOption.setTextColor(getResources().getColor(R.color.gray));
            }
        });
        aacOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This value routes doInBackground to the AAC branch, which passes the "aac"
                // encoder to ffmpeg rather than this name.
                codec = "libfdk_aac";
                extension = ".m4a";
                mp3Option.setTextColor(getResources().getColor(R.color.gray));
                aacOption.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    private View.OnClickListener createDoneListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview playback is stopped and the play button restored before converting, so
                // the player is idle while the dialog is up.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playing = false;
                }

                // An invalid slice leaves the click without effect and without any message.
                if (cutSession.isValid()) {
                    ConvertTask task = new ConvertTask();
                    task.execute();
                }
            }
        };
    }

    // Reads the encoder's "time=" position from an output line and turns it into a percentage
    public int parseProgress(String line) {
        // The pattern is compiled on each call, once per stderr line.
        Pattern p = Pattern.compile(timePattern);
        Matcher m = p.matcher(line);

        // Empty lines and lines without "time=" only log and return the previous percent.
        if (TextUtils.isEmpty(line) == false && line.contains("time=")) {
            int value = 0;
            // Should a line hold several stamps, each updates the dialog and the last one decides
            // value.
            while (m.find()) {
                String timeS = m.group();
                // Worked trace: "time=00:01:30.50" becomes "00:01:30.50", splits to 00, 01 and
                // 30.50, and sums to 0*3600 + 1*60 + 30.5 = 90.5 seconds.
                int position = timeS.lastIndexOf('=') + 1;
                timeS = timeS.substring(position);
                String[] timeP = timeS.split(":");
                float totalSecond = Float.valueOf(timeP[0]) * 3600f + Float.valueOf(timeP[1]) * 60f + Float.valueOf(timeP[2]);
                Log.e("time", "totalSecond:" + totalSecond);
                durationSeconds = cutSession.getDuration() / 1000;
                // Percentage of the slice's length: 90.5 s into a 181 s slice gives 50. For a
                // slice under one second durationSeconds is 0, the float division gives infinity
                // and the cast yields Integer.MAX_VALUE.
                value = (int) (100 * totalSecond / durationSeconds);
                // The raw seconds go to showConversionProgress, which computes its own figure with
                // the 15-point offset, so the dialog and the returned value differ.
                showConversionProgress(totalSecond);
            }
            percent = value;
        } else {
            Log.e("time", "not contain time " + line);
        }
        return percent;
    }

    /**
     * Scales so the longer side equals maxResolution and keeps the aspect ratio. For 1920x1080 and
     * 500, ratio 1.778 gives 500x281; for 1080x1920 it gives 281x500; a square image takes the
     * else branch and becomes 500x500.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxResolution) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth;
        int newHeight;
        float ratio = (float) width / height;

        if (ratio > 1.0f) {
            newHeight = (int) (maxResolution / ratio);
            newWidth = maxResolution;
        } else {
            newWidth = (int) (maxResolution * ratio);
            newHeight = maxResolution;
        }

        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /**
     * Inserts the bitmap into the MediaStore images collection under the title "Title" and returns
     * the content URI that insertImage gives back as text; the ConvertTask callers swallow any
     * exception, leaving thumbnailUri as it was.
     */
    public Uri saveBitmapToUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Looks up the file path behind a MediaStore URI: null when the query has no row, the empty
     * string on any exception, including a null cursor failing at moveToFirst.
     */
    public String getRealPathFromUri(Uri contentUri) {
        try {
            Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            String result = null;
            if (cursor.moveToFirst())
                result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Finds videos whose DATA path contains filePath, newest _ID first, and loads and logs each
     * MINI_KIND thumbnail; "%" or "_" inside filePath act as LIKE wildcards.
     */
    public void logThumbnails(Context context, String filePath) {
        final String[] THUMB_PROJ;

        Uri imagesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        THUMB_PROJ = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};

        String where = MediaStore.Video.Media.DATA+"  like ?";
        String[] selectionArgs={"%" + filePath + "%"};
        String orderBy = " "+MediaStore.Video.Media._ID+" DESC";

        // managedQuery ties the cursor to the activity's lifecycle, so the activity, not this
        // method, closes it.
        Cursor cur = managedQuery(imagesUri, THUMB_PROJ, where, selectionArgs, orderBy);

        final int N = cur.getCount();

        Log.e("", "count"+N);
        if (N > 0) {
            cur.moveToFirst();
            // The loop reads exactly getCount() rows, advancing once per pass after moveToFirst.
            for (int i=0; i<N; i++) {
                Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorUtils.getMediaId(cur));
                String path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                Bitmap source = MediaStore.Video.Thumbnails.getThumbnail (
                        this.getContentResolver(),
                        cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        null);
                Log.e("", "Bitmap"+source);
                cur.moveToNext();
            }
        }
    }
    /**
     * Same query as logThumbnails, but each row's thumbnail is written through writeThumbnailFile
     * under fileName; every row uses the same name, so the file that remains comes from the last
     * row, the lowest _ID given the DESC order.
     */
    public void saveThumbnailFor(Context context,String filePath,String fileName) {
        final String[] THUMB_PROJ;

        Uri imagesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        THUMB_PROJ = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};

        String where = MediaStore.Video.Media.DATA+"  like ?";
        String[] selectionArgs={"%" + filePath + "%"};
        String orderBy = " "+MediaStore.Video.Media._ID+" DESC";

        Cursor cur = managedQuery(imagesUri, THUMB_PROJ, where, selectionArgs, orderBy);

        final int N = cur.getCount();

        Log.e("", "count"+N);
        if (N > 0) {
            cur.moveToFirst();
            for (int i=0; i<N; i++) {
                Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorUtils.getMediaId(cur));
                String path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                Bitmap source = MediaStore.Video.Thumbnails.getThumbnail (
                        this.getContentResolver(),
                        cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        null);
                Log.e("", "Bitmap"+source);
                writeThumbnailFile(source,fileName);
                cur.moveToNext();
            }
        }
    }

    /**
     * Runs the encoder as a separate process off the main thread behind a non-cancelable dialog,
     * then, when it succeeded, registers the output with the media scanner and opens the share
     * screen.
     */
    class ConvertTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on the main thread before doInBackground; the dialog cannot be dismissed by the
         * user and is closed only in onPostExecute.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ViewVideo.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please wait... "+String.format("%.0f", progress)+"%");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // The slice's millisecond start and length become second values for ffmpeg's -ss and
            // -t.
            String finalStart = "" + Math.round((cutSession.getStart() / 1000));
            String finalDuration = "" + Math.round((cutSession.getDuration() / 1000));
            // The input path stored in cutSession by onCreate; it is both the media to cut and the
            // base OutputFiles derives the output name from.
            String inputPath = cutSession.getName();

            String[] cmdAudio;
            if (codec.equalsIgnoreCase("libfdk_aac")) {
                Log.v("MyFlowwww","libfdk_aac::::::::::::");
                try {
                    // If no output path can be produced the task ends with false and onPostExecute
                    // shows the error toast.
                    outputPath = OutputFiles.nextAacPath(inputPath);
                } catch (Exception e) {
                    return false;
                }
                Log.e("ViewVideo", "ext::::::::::::" + codec);
                Log.e("ViewVideo", "path::::::::::::" + outputPath);
                // -y overwrites an existing output, -ss before -i seeks in the input, -t limits
                // the length, -vn drops video, and the argument array is passed without a shell,
                // so paths with spaces stay single arguments.
                cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y", "-ss", finalStart, "-i", inputPath, "-t", finalDuration, "-vn", "-acodec", "aac","-preset","ultrafast", outputPath};
            } else {
                Log.v("MyFlowwww","libmp3lame::::::::::::");
                try {
                    outputPath = OutputFiles.nextMp3Path(inputPath);

                    // The cover JPEG is named after the output's base name, "song_1.mp3" giving
                    // "song_1"; a name without a dot makes lastIndexOf return -1, substring
                    // throws, and the catch turns that into a failed conversion.
                    String outputFileName = outputPath.substring(outputPath.lastIndexOf("/") + 1);
                    saveThumbnailFor(getApplicationContext(), filePath, outputFileName.substring(0, outputFileName.lastIndexOf(".")));
                } catch (Exception e) {
                    return false;
                }
                Log.e("ViewVideo", "bitratValue::::::::::::" + bitrate);
                Log.e("ViewVideo", "ext::::::::::::" + codec);
                Log.e("ViewVideo", "path::::::::::::" + outputPath);
                // Here bitrate goes to -b:a, so it must be a rate such as "96k"; the else branch
                // uses the same field as a -q:a quality value.
                if(encodeMode<=10) {
                    Log.v("saveMetadata:::::::::", "pos ifff" + encodeMode);
                    if (metadataMode == 1) {
                        Log.v("MyFlowwww","CBR METADATA::::::::::::");
                        MediaItem model = null;
                        // Only the last element of AppStorage.mediaItems ends up in model; an
                        // empty list leaves model null.
                        for (int i = 0; i < AppStorage.mediaItems.size(); i++) {
                            model = AppStorage.mediaItems.get(i);
                        }

                        try {
                            // The item's thumbnail, scaled to 500 pixels on its longer side, is
                            // stored in MediaStore; any failure is ignored, so the without-cover
                            // branch is taken only while thumbnailUri is null.
                            thumbnailUri = saveBitmapToUri(context, scaleBitmap(model.getThumbnail(), 500));
                            Log.v("saveMetadata:::::::::", "getRealPathFromURI() " + getRealPathFromUri(thumbnailUri));
                        } catch (Exception e) {
                        }
                        Log.v("saveMetadata:::::::::", "getStr_song_name" + model.getSize());
                        Log.v("saveMetadata:::::::::", "getStr_album_artist" + model.getTitle());
                        Log.v("saveMetadata:::::::::", "getStr_commnts" + model.getArtist());
                        Log.v("saveMetadata:::::::::", "getStr_genrc" + model.getDuration());
                        Log.v("saveMetadata:::::::::", "getStr_song_year" + model.getDataUri());
                        Log.v("saveMetadata:::::::::", "getStr_copyrights" + model.getYear());
                        Log.v("saveMetadata:::::::::", "getStr_publisher" + model.getGenre());
                        Log.v("saveMetadata:::::::::", "getStr_composer" + model.getAlbum());

                        Log.v("saveMetadata:::::::::", "getStr_song_lyrics" + model.getDateAdded());
                        Log.v("saveMetadata:::::::::", "getStr_uri" + model.getTag());
                        Log.v("saveMetadata:::::::::", "getStr_song_name" + model.getSize());
                        Log.v("saveMetadata:::::::::", "getStr_song_artish" + model.getMimeType());
                        Log.v("saveMetadata:::::::::", " uriImage "+thumbnailUri);
                        // With a cover, the image file's path is a second ffmpeg input; -map 0:a:0
                        // takes the first audio stream of the video and -map 1:v:0 the image as
                        // the cover stream, while each -metadata pair writes one tag from the
                        // MediaItem getter paired with it here.
                        if(thumbnailUri!=null){
                            String title="title="+model.getSize();
                            String artist="artist="+model.getMimeType()+"";
                            String album_artist="album_artist="+model.getTitle()+"";
                            String album="album="+model.getPath()+"";
                            String year="year="+model.getDataUri()+"";
                            String genre="genre="+model.getDuration()+"";
                            String track="track="+model.getDisplayName()+"";
                            String lirics="lyrics="+model.getDateAdded()+"";
                            String comment="comment="+model.getArtist()+"";
                            String composer="composer="+model.getAlbum()+"";
                            String publisher="publisher="+model.getGenre()+"";
                            String copyright="copyright="+model.getYear()+"";
                            String network="network="+model.getTag()+"";
                            cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y","-ss", finalStart, "-i", inputPath,"-i",getRealPathFromUri(thumbnailUri),"-metadata",title,"-metadata",artist,"-metadata",album_artist,"-metadata",album,"-metadata",year,"-metadata",genre,"-metadata",track,"-metadata",lirics,"-metadata",comment,"-metadata",composer,"-metadata",publisher,"-metadata",copyright,"-metadata",network,"-t", finalDuration, "-acodec", codec, "-b:a", bitrate,"-map_metadata", "0","-map", "0:a:0","-map", "1:v:0","-preset","ultrafast", outputPath};
                        }else{
                            String title="title="+model.getSize();
                            String artist="artist="+model.getMimeType()+"";
                            String album_artist="album_artist="+model.getTitle()+"";
                            String album="album="+model.getPath()+"";
                            String year="year="+model.getDataUri()+"";
                            String genre="genre="+model.getDuration()+"";
                            String track="track="+model.getDisplayName()+"";
                            String lirics="lyrics="+model.getDateAdded()+"";
                            String comment="comment="+model.getArtist()+"";
                            String composer="composer="+model.getAlbum()+"";
                            String publisher="publisher="+model.getGenre()+"";
                            String copyright="copyright="+model.getYear()+"";
                            String network="network="+model.getTag()+"";
                            cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y","-ss", finalStart, "-i", inputPath,"-metadata",title,"-metadata",artist,"-metadata",album_artist,"-metadata",album,"-metadata",year,"-metadata",genre,"-metadata",track,"-metadata",lirics,"-metadata",comment,"-metadata",composer,"-metadata",publisher,"-metadata",copyright,"-metadata",network,"-t", finalDuration,"-vn", "-codec:a", codec, "-b:a", bitrate,"-map_metadata", "0","-preset","ultrafast", outputPath};
                        }
                    } else {
                        Log.v("MyFlowwww","CBR ::::::::::::"+codec+"bitratMp3"+bitrate);
                        // Plain conversion without tags: the slice's audio is encoded with codec
                        // at bitrate.
                        cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y","-ss", finalStart, "-i", inputPath, "-t", finalDuration, "-vn", "-codec:a", codec, "-b:a", bitrate, "-vcodec", "copy","-preset","ultrafast", outputPath};
                    }
                }else{
                    // Quality-based commands: identical in shape to the branches above except that
                    // bitrate is passed as -q:a.
                    Log.v("saveMetadata:::::::::", "pos else" + encodeMode);
                    if (metadataMode == 1) {
                        Log.v("MyFlowwww", "VBR METADATA::::::::::::");
                        MediaItem model = null;
                        for (int i = 0; i < AppStorage.mediaItems.size(); i++) {
                            model = AppStorage.mediaItems.get(i);
                            Log.v("saveMetadata:::::::::", "metadataModel" + model.getSize());
                        }

                        try {
                            thumbnailUri = saveBitmapToUri(context, scaleBitmap(model.getThumbnail(), 500));
                            Log.v("saveMetadata:::::::::", "getRealPathFromURI() " + getRealPathFromUri(thumbnailUri));
                        } catch (Exception e) {
                        }
                        Log.v("saveMetadata:::::::::", "getRealPathFromURI()" + getRealPathFromUri(thumbnailUri));

                        Log.v("saveMetadata:::::::::", "getStr_song_name" + model.getSize());
                        Log.v("saveMetadata:::::::::", "getStr_album_artist" + model.getTitle());
                        Log.v("saveMetadata:::::::::", "getStr_commnts" + model.getArtist());
                        Log.v("saveMetadata:::::::::", "getStr_genrc" + model.getDuration());
                        Log.v("saveMetadata:::::::::", "getStr_song_year" + model.getDataUri());
                        Log.v("saveMetadata:::::::::", "getStr_copyrights" + model.getYear());
                        Log.v("saveMetadata:::::::::", "getStr_publisher" + model.getGenre());
                        Log.v("saveMetadata:::::::::", "getStr_composer" + model.getAlbum());
                        Log.v("saveMetadata:::::::::", "getStr_song_lyrics" + model.getDateAdded());
                        Log.v("saveMetadata:::::::::", "getStr_uri" + model.getTag());
                        Log.v("saveMetadata:::::::::", "getStr_song_name" + model.getSize());
                        Log.v("saveMetadata:::::::::", "getStr_song_artish" + model.getMimeType());
                        // Same cover and tag layout as the -b:a branch, with -q:a in place of
                        // -b:a.
                        if (thumbnailUri != null) {
                            String title = "title=" + model.getSize();
                            String artist = "artist=" + model.getMimeType() + "";
                            String album_artist = "album_artist=" + model.getTitle() + "";
                            String album = "album=" + model.getPath() + "";
                            String year = "year=" + model.getDataUri() + "";
                            String genre = "genre=" + model.getDuration() + "";
                            String track = "track=" + model.getDisplayName() + "";
                            String lirics = "lyrics=" + model.getDateAdded() + "";
                            String comment = "comment=" + model.getArtist() + "";
                            String composer = "composer=" + model.getAlbum() + "";
                            String publisher = "publisher=" + model.getGenre() + "";
                            String copyright = "copyright=" + model.getYear() + "";
                            String network = "network=" + model.getTag() + "";
                            cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y", "-ss", finalStart, "-i", inputPath, "-i", getRealPathFromUri(thumbnailUri), "-metadata", title, "-metadata", artist, "-metadata", album_artist, "-metadata", album, "-metadata", year, "-metadata", genre, "-metadata", track, "-metadata", lirics, "-metadata", comment, "-metadata", composer, "-metadata", publisher, "-metadata", copyright, "-metadata", network, "-t", finalDuration, "-acodec", codec, "-q:a", bitrate, "-map_metadata", "0", "-map", "0:a:0", "-map", "1:v:0", "-preset", "ultrafast", outputPath};
                        } else {
                            String title = "title=" + model.getSize();
                            String artist = "artist=" + model.getMimeType() + "";
                            String album_artist = "album_artist=" + model.getTitle() + "";
                            String album = "album=" + model.getPath() + "";
                            String year = "year=" + model.getDataUri() + "";
                            String genre = "genre=" + model.getDuration() + "";
                            String track = "track=" + model.getDisplayName() + "";
                            String lirics = "lyrics=" + model.getDateAdded() + "";
                            String comment = "comment=" + model.getArtist() + "";
                            String composer = "composer=" + model.getAlbum() + "";
                            String publisher = "publisher=" + model.getGenre() + "";
                            String copyright = "copyright=" + model.getYear() + "";
                            String network = "network=" + model.getTag() + "";
                            cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y", "-ss", finalStart, "-i", inputPath, "-metadata", title, "-metadata", artist, "-metadata", album_artist, "-metadata", album, "-metadata", year, "-metadata", genre, "-metadata", track, "-metadata", lirics, "-metadata", comment, "-metadata", composer, "-metadata", publisher, "-metadata", copyright, "-metadata", network, "-t", finalDuration, "-vn", "-codec:a", codec, "-q:a", bitrate, "-map_metadata", "0", "-preset","ultrafast",outputPath};
                        }
                    } else {
                        Log.v("MyFlowwww", "VBR ::::::::::::" + codec + "bitratMp3" + bitrate);
                        // Plain quality-based conversion without tags or cover.
                        cmdAudio = new String[]{AppFolders.getFfmpegPath(ViewVideo.this), "-y", "-ss", finalStart, "-i", inputPath, "-t", finalDuration, "-vn", "-codec:a", codec, "-q:a", bitrate, "-vcodec", "copy", "-preset","ultrafast",outputPath};
                    }
                }
            }

            System.gc();

            Process process = null;
            try {
                // exec starts ffmpeg directly from the argument array; an IOException here, for
                // example a missing binary, reaches the catch and the task returns false.
                process = Runtime.getRuntime().exec(cmdAudio);
                // When ProcessHelper.isFinished reports true the task returns its exit status
                // without reading any output; the finally block still runs and hands the process
                // to ProcessHelper.destroy.
                if (ProcessHelper.isFinished(process)) {
                    return process.exitValue() == 0;
                }

                // The encoder reports its progress on the error stream
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line = "";
                // readLine blocks until ffmpeg writes a line and returns null once ffmpeg closes
                // stderr, normally when it exits; each line drives the progress display.
                while ((line = reader.readLine()) != null) {
                    Log.e("metadata123", "process" + line);
                    parseProgress(line);
                }
                // Only an encoder that exits with 0 has written the output.
                return process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            } finally {
                ProcessHelper.destroy(process);
            }

            // The encoder could not be started or waited for, so there is no output to share.
            return false;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Boolean value) {
            // The dialog is dismissed before the result check, so it closes on failure as well as
            // success.
            progressDialog.dismiss();
            // A failed conversion stays on this screen with a message instead of sharing.
            if (!value) {
                Toast.makeText(ViewVideo.this, R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }

            // The scan broadcast for the output file is always sent; the version check adds a
            // second identical broadcast on API 19 and above, or a media-mounted broadcast for the
            // file below it.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(outputPath)));
            ViewVideo.this.sendBroadcast(scanIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(outputPath));
                mediaScanIntent.setData(contentUri);
                ViewVideo.this.sendBroadcast(mediaScanIntent);
            } else {
                ViewVideo.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(outputPath))));
            }

            // MediaScannerConnection also indexes the file and logs the path and content URI once
            // scanning ends.
            MediaScannerConnection.scanFile(ViewVideo.this, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage","Scanned " + path + ":");
                    Log.i("ExternalStorage","-> uri=" + uri);
                }
            });
            // Clears the shared items whose tags this conversion used, so the next conversion does
            // not reuse them.
            if (AppStorage.mediaItems.size() > 0) {
                AppStorage.mediaItems.clear();
                Log.i("ExternalStorage","arraymetadataModels.clear()=");
            }
            // The share screen gets the output path under "videourl" plus the "num" and
            // "isfrommain" extras; with CLEAR_TOP and NEW_TASK set, this activity then finishes
            // itself.
            Intent intent = new Intent(ViewVideo.this, VideoShareActivity2.class);
            intent.putExtra("videourl", outputPath);
            intent.putExtra("num", 1);
            intent.putExtra("isfrommain", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Drives the play position marker: scheduleUpdate queues one message, handleMessage draws the
     * position and either stops playback or reposts updateTask after 50 ms, which schedules the
     * next message.
     */
    private class PlaybackHandler extends Handler {

        /**
         * Set while a message is queued, so repeated scheduleUpdate calls never stack duplicate
         * messages; handleMessage clears it first.
         */
        private boolean updatePending = false;

        private Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                scheduleUpdate();
            }
        };

        public void scheduleUpdate() {
            if (updatePending == false) {
                updatePending = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            updatePending = false;

            seekBar.showPlayPosition(videoView.getCurrentPosition());

            // The loop ends when the player has stopped or the position reaches the right thumb;
            // in the latter case playback is paused and the play button restored.
            if (videoView.isPlaying() == false || videoView.getCurrentPosition() >= seekBar.getRightProgress()) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing = false;
                    playButton.setVisibility(View.VISIBLE);
                }
                // Unblocks the slice thumbs and hides the marker, the same cleanup togglePlayback
                // does when pausing.
                seekBar.setSliceBlocked(false);
                seekBar.hidePlayPosition();
            } else {
                postDelayed(updateTask, 50);
            }
        }
    }

    /**
     * Formats milliseconds as mm:ss without wrapping minutes: 3725000 ms gives minutes 62 and
     * seconds (3725000 - 3720000) / 1000 = 5, so "62:05".
     */
    public String formatClock(int time) {
        int minutes = time / 60000;
        int seconds = (time - minutes * 60 * 1000) / 1000;

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Pausing unblocks the slice and hides the marker; starting always restarts from the left
     * thumb rather than resuming, shows the marker there and begins the 50 ms polling.
     */
    public void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            seekBar.setSliceBlocked(false);
            seekBar.hidePlayPosition();
        } else {
            videoView.seekTo(seekBar.getLeftProgress());
            videoView.start();
            seekBar.showPlayPosition(seekBar.getLeftProgress());
            playbackHandler.scheduleUpdate();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (AppStorage.mediaItems.size() > 0) {
            AppStorage.mediaItems.clear();
        }
        // commit writes synchronously, so any pending path is stored before MainActivity starts.
        prefsEditor.commit();
        Intent i = new Intent(this,
                MainActivity.class);
        // set the new task and clear flags
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @SuppressLint({"InvalidWakeLockTag", "WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("VideoView","In on create");

        setContentView(R.layout.act_cut_view);
        context = this;
        // Read with the same key that the later code reads as a string for the video path.
        metadataMode = getIntent().getIntExtra("videofilename", 0);
        startActivityFlag = getIntent().getBooleanExtra("startActivity", true);
        // The editor is kept as a field, so the path saved here and the commit in onBackPressed
        // work on one object.
        prefsEditor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();

        leftPointer = (TextView) findViewById(R.id.left_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton = (ImageView) findViewById(R.id.btndone);
        doneButton.setOnClickListener(createDoneListener());

        playButton = (ImageView) findViewById(R.id.buttonply);
        screenView = (ImageView) findViewById(R.id.ivScreen);
        seekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        mp3Option = (TextView) findViewById(R.id.mp3_tx);
        aacOption = (TextView) findViewById(R.id.CopyAcc);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim lock keeps the display on, dimmed, while this screen is in the foreground;
        // onResume acquires it and onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // A non-null value is the Selection the previous instance retained across a configuration
        // change; in that branch filePath stays null and the static outputPath keeps its earlier
        // value.
        Object data = getLastNonConfigurationInstance();
        videoView = (VideoView) findViewById(R.id.videoView);
        if (data != null) {
            cutSession = (Selection) data;
        } else {
            Bundle extras = getIntent().getExtras();
            // A fresh start saves the path in preferences so a later start with "startActivity"
            // false can restore it.
            if(startActivityFlag) {
                if (extras.getString("videofilename") != null) {
                    prefsEditor.putString("path", extras.getString("videofilename"));
                    prefsEditor.apply();
                }
            }
            if(!startActivityFlag) {
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                // With nothing saved the restored path is null, and the session name, outputPath
                // and filePath all become null.
                restoredPath = prefs.getString("path", null);
                cutSession.setName(restoredPath);
                outputPath = restoredPath;
                Log.i("VideoView", "restoredText ::" + restoredPath);
                filePath = restoredPath;
            }else{
                cutSession.setName(extras.getString("videofilename"));
                outputPath = extras.getString("videofilename");
                Log.i("VideoView", "path ::" + outputPath);
                filePath = extras.getString("videofilename");
            }
        }
        try {
            // Any failure of the thumbnail lookup, such as a null cursor, is ignored so the screen
            // still opens.
            logThumbnails(getApplicationContext(), filePath);
        } catch (Exception e) {

        }
        // Must follow the path setup above, because setupVideoPlayer loads outputPath.
        setupVideoPlayer();
        setupCodecButtons();


    }

    @Override
    public Dialog onCreateDialog(int id) {
        Log.i("VideoView","In on create dialog");
        switch (id) {
            case progressDialogId:
                ProgressDialog dialog = ProgressDialog.show(ViewVideo.this, "", "Video To MP3 Converting...", true, true);

                dialog.setCancelable(false);
                return dialog;
            default:
                return null;
        }
    }
    @Override
    public void onPause() {
        // Releases the lock taken in onResume; wake locks count references by default, so each
        // release must match one acquire.
        wakeLock.release();
        // Pausing here and resetting the button and flag means the screen comes back paused with
        // the play button visible.
        videoView.pause();
        playButton.setVisibility(View.VISIBLE);
        playing = false;
        super.onPause();
        Log.i("VideoView","In on pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken on every resume to pair with the release in onPause.
        wakeLock.acquire();
        Log.i("VideoView","In on resume");
    }
}

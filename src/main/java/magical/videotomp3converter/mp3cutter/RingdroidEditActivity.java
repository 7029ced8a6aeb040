package magical.videotomp3converter.mp3cutter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import magical.videotomp3converter.mp3cutter.model.Selection;
import magical.videotomp3converter.mp3cutter.util.AppStorage;

/**
 * Cuts the chosen range of the audio file named by the "videourl" extra into the ringtones folder
 * as an mp3, then opens AfterCreateRingtone on the new file.
 */
public class RingdroidEditActivity extends AppCompatActivity {
    public TextView fileNameText;
    public TextView leftPointer;
    public TextView rightPointer;
    /**
     * Cut start and end in milliseconds from the slice bar, plus the input path.
     */
    public Selection cutSession = new Selection();

    VideoSliceSeekBar seekBar;
    Button saveButton;
    String outputPath;

    /**
     * Gives ringtones/<name>.mp3 for ".../<name>.<ext>", or <name>-1.mp3, <name>-2.mp3 ... when
     * that one exists, so no earlier ringtone is overwritten.
     */
    public static String nextRingtonePath(String sourcePath) {
        String fileName = new File(sourcePath).getName();
        String baseName = fileName.substring(0, fileName.lastIndexOf("."));
        File file = new File(AppStorage.ringtonesDirectory, baseName + ".mp3");
        for (int i = 1; file.exists(); i++) {
            file = new File(AppStorage.ringtonesDirectory, baseName + "-" + i + ".mp3");
        }
        return file.getPath();
    }

    private void showSlice(int leftProgress, int rightProgress) {
        leftPointer.setText(ViewVideo.formatTime(leftProgress, true));
        rightPointer.setText(ViewVideo.formatTime(rightProgress, true));
        cutSession.setStart(leftProgress);
        cutSession.setEnd(rightProgress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringdroid_edit);

        fileNameText = (TextView) findViewById(R.id.filename);
        leftPointer = (TextView) findViewById(R.id.left_pointer);
        rightPointer = (TextView) findViewById(R.id.right_pointer);
        seekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
        saveButton = (Button) findViewById(R.id.btnsave);

        String audioPath = getIntent().getStringExtra("videourl");
        cutSession.setName(audioPath);
        fileNameText.setText(new File(audioPath).getName());

        // MediaPlayer.create returns null when the source cannot be prepared, so the extra must name
        // playable media.
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(audioPath));
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();

        seekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SliceChangeListener() {
            @Override
            public void onSliceChanged(int leftProgress, int rightProgress) {
                showSlice(leftProgress, rightProgress);
            }
        });
        // The whole file is chosen at first; the setters report it to the listener.
        seekBar.setMaxValue(duration);
        seekBar.setLeftProgress(0);
        seekBar.setRightProgress(duration);
        seekBar.setProgressMinDiff(0);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty range saves nothing.
                if (cutSession.isValid()) {
                    new SaveTask().execute();
                }
            }
        });
    }

    /**
     * Runs the encoder as a separate process off the main thread, then opens the saved-ringtone
     * screen when the file was written.
     */
    class SaveTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            outputPath = nextRingtonePath(cutSession.getName());
            // Selection start and duration are in milliseconds; the encoder receives seconds.
            String[] cmdAudio = new String[]{AppFolders.getFfmpegPath(RingdroidEditActivity.this), "-y", "-ss", "" + cutSession.getStart() / 1000.0, "-i", cutSession.getName(), "-t", "" + cutSession.getDuration() / 1000.0, "-vn", "-codec:a", "libmp3lame", outputPath};

            Process process = null;
            try {
                process = Runtime.getRuntime().exec(cmdAudio);
                if (!ProcessHelper.isFinished(process)) {
                    // Reading the error stream to its end drains the pipe so the encoder cannot
                    // stall on a full buffer.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Log.e("RingdroidEdit", line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                ProcessHelper.destroy(process);
            }
            return new File(outputPath).isFile();
        }

        @Override
        public void onPostExecute(Boolean saved) {
            if (saved) {
                Intent intent = new Intent(RingdroidEditActivity.this, AfterCreateRingtone.class);
                intent.putExtra("videourl", outputPath);
                intent.putExtra("title", new File(outputPath).getName());
                startActivity(intent);
            }
        }
    }
}

package magical.videotomp3converter.mp3cutter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.util.AppStorage;

/**
 * Home screen: opens the video list or My Creation, and makes the output folders the converter,
 * the tabs and the ringtone editor write to and read from.
 */
public class NewMainActivity extends AppCompatActivity {
    Button videosButton;
    Button myCreationButton;

    /**
     * VideoToMP3Converter/music and VideoToMP3Converter/ringtones under external storage. The
     * result of mkdirs is not checked.
     */
    private void createFolders() {
        File musicDirectory = new File(AppStorage.appDirectory, "music");
        if (!musicDirectory.exists()) {
            musicDirectory.mkdirs();
        }
        if (!AppStorage.ringtonesDirectory.exists()) {
            AppStorage.ringtonesDirectory.mkdirs();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_main);
        createFolders();

        videosButton = (Button) findViewById(R.id.btnVideos);
        myCreationButton = (Button) findViewById(R.id.btnMyCreation);
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainActivity.this, MainActivity.class));
            }
        });
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainActivity.this, MyCreationActivity.class));
            }
        });
    }
}

/*
 * Plays the media passed in the "videourl" extra with a circular audio visualizer, a seek bar
 * counted in seconds, and elapsed and total labels. It also offers sharing the file and opening it
 * in RingdroidEditActivity. onCreate creates and starts the player, then startProgressUpdates
 * posts a runnable every second that moves the seek bar and calls updateTimeText. The play button
 * releases any player and builds a new one from the start of the file, and the pause button
 * releases the player rather than pausing it. Opening the editor may first show an interstitial
 * ad, in which case the editor starts only from the ad's dismiss or error callback.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.chibde.visualizer.CircleBarVisualizer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.RingdroidEditActivity;

public class VideoShareActivity2 extends AppCompatActivity {

    private LinearLayout playLayout, pauseLayout;
    private SeekBar seekBar;
    private TextView elapsedText;
    private TextView durationText;
    private MediaPlayer mediaPlayer;
    private Context appContext;
    private Handler handler;
    private Runnable progressUpdater;

    Button createRingtoneButton;
    ImageView shareButton, backButton;
    Intent editorIntent;

    GlobalClass globalApp;
    AlertDialog loadingDialog;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Releases the player without touching the progress runnable; onDestroy removes that
     * separately.
     */
    private void releasePlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    public void shareAudioFile(String caption, String filePath) {
        MediaScannerConnection.scanFile(
                getApplicationContext(),
                new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                        Intent Shareintent = new Intent(Intent.ACTION_SEND);
                        Shareintent.setType("audio/*");
                        Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                        Shareintent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivity(Intent.createChooser(Shareintent, "share"));
                    }
                });

    }
    /**
     * Unlike releasePlayer, this also stops the once-a-second updater, but only when a player
     * existed.
     */
    protected void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (handler != null)
                handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Needs a live player. Elapsed seconds are total seconds minus whole remaining seconds: with
     * duration 65400 ms and position 10900 ms, total is 65 and remaining is 54500 / 1000 = 54, so
     * the label shows 11 while position / 1000 would give 10.
     */
    protected void updateTimeText() {

        int totalSec = mediaPlayer.getDuration() / 1000;
        int pos = totalSec - (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())
                / 1000;
        elapsedText.setText(pos + " Sec");
        durationText.setText(totalSec+ " Sec");
    }

    /**
     * Seek bar units are seconds. The runnable reposts itself every second, even after the player
     * is gone, until stopPlayback or onDestroy removes it. Each call replaces progressUpdater, so
     * the previous chain must be removed first.
     */
    protected void startProgressUpdates() {
        // The seek bar max is the duration in whole seconds, matching the seconds the seek
        // listener converts back to milliseconds.
        seekBar.setMax(mediaPlayer.getDuration() / 1000);
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    int pos = mediaPlayer.getCurrentPosition() / 1000;
                    seekBar.setProgress(pos);
                    updateTimeText();
                }
                handler.postDelayed(progressUpdater, 1000);
            }
        };
        handler.postDelayed(progressUpdater, 1000);
    }

    private void loadInterstitialAd() {
        // Builds a load whose listener shows the ad as soon as it loads. Dismissal and a load
        // error both close the loading dialog and start editorIntent, so editorIntent must be set
        // before this is called.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed
                        loadingDialog.dismiss();
                        startActivity(editorIntent);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial loaded
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error
                        loadingDialog.dismiss();
                        startActivity(editorIntent);
                    }

                }).build();

        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Pauses without releasing; onDestroy does the release.
     */
    @Override
    public void onBackPressed() {
        if (mediaPlayer != null)
        {
            mediaPlayer.pause();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoshare_activity);
        // Assumes the application object is GlobalClass; the cast throws otherwise.
        globalApp = (GlobalClass) getApplicationContext();
        interstitialAd=new InterstitialAd(this,getString(R.string.interstitial));
        loadingDialog = new dmax.dialog.SpotsDialog(this, R.style.Custom);
        // The banner is added to its container before loading, and its listener callbacks do
        // nothing.
        bannerAd=new AdView(getApplicationContext(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer=findViewById(R.id.fbbanner_container);
        adContainer.addView(bannerAd);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        bannerAd.loadAd();
        appContext = getApplicationContext();

        playLayout = (LinearLayout) findViewById(R.id.playimg);
        pauseLayout = (LinearLayout) findViewById(R.id.pauseimg);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        elapsedText = (TextView) findViewById(R.id.tv_pass);
        durationText = (TextView) findViewById(R.id.tv_duration);
        createRingtoneButton = findViewById(R.id.createrintone);
        shareButton = findViewById(R.id.btnshare);
        backButton = findViewById(R.id.btnBack);
        CircleBarVisualizer visualizer = findViewById(R.id.visualizer);
        visualizer.setColor(ContextCompat.getColor(VideoShareActivity2.this, R.color.black));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        handler = new Handler();
        // The extra is parsed as a Uri, and MediaPlayer.create returns null when it cannot prepare
        // that media.
        String videoUrl = getIntent().getStringExtra("videourl");

        mediaPlayer = MediaPlayer.create(appContext, Uri.parse(videoUrl));
        mediaPlayer.start();
        // The visualizer attaches to the player's audio session, so it must be re-pointed whenever
        // a new player is created, as the play button does.
        visualizer.setPlayer(mediaPlayer.getAudioSessionId());
        updateTimeText();
        startProgressUpdates();

        createRingtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    editorIntent = new Intent(getApplicationContext(), RingdroidEditActivity.class);
                    editorIntent.putExtra("videourl", videoUrl);
                    // The ad path runs only while the app-wide ready flag reads "true". The flag
                    // is set to "false" at once and scheduleReadyFlag is called, so taps made
                    // before it reads "true" again open the editor directly.
                    if (globalApp.getReadyFlag().equals("true")) {
                        globalApp.setReadyFlag("false");
                        globalApp.scheduleReadyFlag();
                        loadingDialog.show();
                        loadInterstitialAd();
                    } else {
                        startActivity(editorIntent);
                    }
                    // Pauses but does not release. A later play tap recreates the player.
                    mediaPlayer.pause();
                } else {
                    // Same editor launch when no player exists, such as after the pause button has
                    // released it.
                    editorIntent = new Intent(getApplicationContext(), RingdroidEditActivity.class);
                    editorIntent.putExtra("videourl", videoUrl);
                    if (globalApp.getReadyFlag().equals("true")) {
                        globalApp.setReadyFlag("false");
                        globalApp.scheduleReadyFlag();
                        loadingDialog.show();
                        loadInterstitialAd();
                    } else {
                        startActivity(editorIntent);
                    }
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAudioFile("", videoUrl);
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLayout.setVisibility(View.GONE);
                pauseLayout.setVisibility(View.VISIBLE);
                // The old player and its updater are removed before the new ones are made, so only
                // one runnable chain posts at a time; playback restarts from the beginning of the
                // file.
                stopPlayback();
                mediaPlayer = MediaPlayer.create(appContext, Uri.parse(videoUrl));
                mediaPlayer.start();
                visualizer.setPlayer(mediaPlayer.getAudioSessionId());
                updateTimeText();
                startProgressUpdates();
            }
        });
        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLayout.setVisibility(View.VISIBLE);
                pauseLayout.setVisibility(View.GONE);
                // Releasing rather than pausing means the next play starts over.
                stopPlayback();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                // Only user drags seek; the updater's own setProgress calls report fromUser as
                // false and are ignored. Progress is in seconds, so seeks land on whole seconds.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the player, then removes the updater chain, which would otherwise keep
        // reposting after the activity is gone.
        releasePlayer();
        handler.removeCallbacks(progressUpdater);
    }
    @Override
    protected void onPause() {
        // Pausing keeps the player, but the play button shown here recreates it from the start
        // rather than resuming, and the updater keeps running meanwhile.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playLayout.setVisibility(View.VISIBLE);
            pauseLayout.setVisibility(View.GONE);
        }
        super.onPause();

    }
}

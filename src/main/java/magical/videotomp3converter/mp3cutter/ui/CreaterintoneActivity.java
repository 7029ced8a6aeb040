/*
 * Plays the audio at the URI passed in the "videourl" extra, showing elapsed and total seconds, a
 * seek bar and a circle-bar visualizer, with a banner ad underneath. The create button opens
 * RingdroidEditActivity with the same URI. When the app-wide ready flag is "true" it first shows a
 * loading dialog and an interstitial ad, and the ad callbacks start the editor. One MediaPlayer
 * field is shared by every handler. The play button replaces that player, while pause and stop
 * release it. A Handler reposts a runnable every second to sync the seek bar and labels until its
 * callbacks are removed.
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.RingdroidEditActivity;

public class CreaterintoneActivity extends AppCompatActivity {
  Button createButton;
  ImageView shareButton;
  ImageView backButton;
  GlobalClass globalClass;
  /**
   * Set by the create button before the interstitial loads, because the ad callbacks start
   * whatever intent this field holds.
   */
  Intent editIntent;
  AlertDialog loadingDialog;
  private InterstitialAd interstitialAd;
  private Context appContext;
  private LinearLayout playImage;
  private LinearLayout pauseImage;
  private SeekBar seekBar;
  private TextView elapsedText;
  private TextView durationText;
  private MediaPlayer mediaPlayer;
  /**
   * Created in onCreate on the main thread, so the progress runnable runs on the main looper and
   * may touch views.
   */
  private Handler handler;
  private Runnable progressRunnable;
  private AdView bannerAd;

  /**
   * Unlike stopPlayback, this leaves the progress runnable posted; onDestroy removes it
   * separately.
   */
  private void releaseMediaPlayer() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Shows the ad as soon as it loads, and both dismissal and a load error close the loading dialog
   * and open the editor, so the user reaches the editor on either path.
   */
  private void loadInterstitialAd() {
    InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
        .withAdListener(new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
          }

          @Override
          public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            loadingDialog.dismiss();
            startActivity(editIntent);
          }

          @Override
          public void onError(com.facebook.ads.Ad ad, AdError adError) {
            loadingDialog.dismiss();
            startActivity(editIntent);
          }

          @Override
          public void onAdLoaded(com.facebook.ads.Ad ad) {
            interstitialAd.show();
          }

          @Override
          public void onAdClicked(com.facebook.ads.Ad ad) {
          }

          @Override
          public void onLoggingImpression(com.facebook.ads.Ad ad) {
          }
        })
        .build();

    interstitialAd.loadAd(loadAdConfig);
  }

  /**
   * Registers the file with the media scanner first, then shares the content URI the scan reports,
   * so the share intent carries that URI and not a raw file path.
   */
  public void shareFile(String caption, String path) {
    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
      @Override
      public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(Intent.createChooser(intent, "share"));
      }
    });
  }

  /**
   * Removes the pending progress tick only when a player existed; the field is nulled so later
   * null checks see playback as stopped.
   */
  protected void stopPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
      if (handler != null) {
        handler.removeCallbacks(progressRunnable);
      }
    }
  }

  /**
   * Needs a non-null player. For example, a 125400 ms track at position 30700 ms gives a total of
   * 125 and a remaining time of 94700 / 1000 = 94, so 31 is shown as elapsed.
   */
  protected void updateTimeLabels() {
    int totalDuration = mediaPlayer.getDuration() / 1000;
    int currentPosition =
        totalDuration - (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
    elapsedText.setText(currentPosition + " Sec");
    durationText.setText(totalDuration + " Sec");
  }

  protected void startProgressUpdates() {
    // The seek bar works in whole seconds, matching the seekTo(progress * 1000) conversion in the
    // seek listener.
    seekBar.setMax(mediaPlayer.getDuration() / 1000);
    // Each call replaces the runnable field; stopPlayback removes the previous one first so only
    // one loop keeps ticking.
    progressRunnable = new Runnable() {
      @Override
      public void run() {
        if (mediaPlayer != null) {
          int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
          seekBar.setProgress(currentPosition);
          updateTimeLabels();
        }
        // Reposts every second even after the player becomes null; only removeCallbacks in
        // stopPlayback or onDestroy ends the loop.
        handler.postDelayed(progressRunnable, 1000);
      }
    };
    // The first tick comes one second after start; updateTimeLabels fills the labels before that.
    handler.postDelayed(progressRunnable, 1000);
  }

  @Override
  public void onBackPressed() {
    // Playback pauses without a release here; the release happens in onDestroy.
    if (mediaPlayer != null) {
      // Does nothing when play or pause buttons have already released the player.
      mediaPlayer.pause();
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.videoshare_activity);
    // The cast succeeds only because the application object is a GlobalClass.
    globalClass = (GlobalClass) getApplicationContext();
    interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
    // Shown only while an interstitial loads and dismissed by that ad's callbacks.
    loadingDialog = new dmax.dialog.SpotsDialog(this, R.style.Custom);

    bannerAd = new AdView(getApplicationContext(), getString(R.string.banner_id),
        AdSize.BANNER_HEIGHT_50);
    // The banner is added to this container in code, not declared in the layout.
    LinearLayout bannerAdContainer = findViewById(R.id.fbbanner_container);
    bannerAdContainer.addView(bannerAd);
    bannerAd.setAdListener(new com.facebook.ads.AdListener() {
      @Override
      public void onError(com.facebook.ads.Ad ad, AdError adError) {

      }

      @Override
      public void onAdLoaded(com.facebook.ads.Ad ad) {

      }

      @Override
      public void onAdClicked(Ad ad) {

      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }
    });
    bannerAd.loadAd();


    appContext = getApplicationContext();
    playImage = (LinearLayout) findViewById(R.id.playimg);
    pauseImage = (LinearLayout) findViewById(R.id.pauseimg);
    seekBar = (SeekBar) findViewById(R.id.seek_bar);
    elapsedText = (TextView) findViewById(R.id.tv_pass);
    durationText = (TextView) findViewById(R.id.tv_duration);
    createButton = (Button) findViewById(R.id.createrintone);
    shareButton = (ImageView) findViewById(R.id.btnshare);
    backButton = (ImageView) findViewById(R.id.btnBack);
    final CircleBarVisualizer visualizer = findViewById(R.id.visualizer);
    visualizer.setColor(ContextCompat.getColor(this, R.color.black));

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    handler = new Handler();
    final String videoUrl = getIntent().getStringExtra("videourl");
    // Playback starts at once on entry, then the visualizer is bound to this player's audio
    // session.
    mediaPlayer = MediaPlayer.create(appContext, Uri.parse(videoUrl));
    mediaPlayer.start();
    // The visualizer follows one audio session, so it is bound again whenever a new player is
    // created.
    visualizer.setPlayer(mediaPlayer.getAudioSessionId());
    updateTimeLabels();
    startProgressUpdates();


    createButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Both branches build the same editor intent; the only difference is that an existing
        // player is also paused.
        if (mediaPlayer != null) {
          editIntent = new Intent(getApplicationContext(), RingdroidEditActivity.class);
          editIntent.putExtra("videourl", videoUrl);

          // The flag is a string; turning it to "false" and calling scheduleReadyFlag means the
          // next taps skip the ad until GlobalClass resets it.
          if (globalClass.getReadyFlag().equals("true")) {
            globalClass.setReadyFlag("false");
            globalClass.scheduleReadyFlag();
            loadingDialog.show();
            loadInterstitialAd();
          } else {
            startActivity(editIntent);
          }
          // Runs after startActivity returns, which only queues the launch, so audio stops as the
          // editor opens.
          mediaPlayer.pause();
        } else {
          editIntent = new Intent(getApplicationContext(), RingdroidEditActivity.class);
          editIntent.putExtra("videourl", videoUrl);

          if (globalClass.getReadyFlag().equals("true")) {
            globalClass.setReadyFlag("false");
            globalClass.scheduleReadyFlag();
            loadingDialog.show();
            loadInterstitialAd();
          } else {
            startActivity(editIntent);
          }
        }

      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        shareFile("", videoUrl);
      }
    });

    playImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        playImage.setVisibility(View.GONE);
        pauseImage.setVisibility(View.VISIBLE);
        // Releases the old player and its tick before creating a new one, so playback always
        // restarts from the beginning.
        stopPlayback();
        mediaPlayer = MediaPlayer.create(appContext, Uri.parse(videoUrl));
        mediaPlayer.start();
        visualizer.setPlayer(mediaPlayer.getAudioSessionId());
        updateTimeLabels();
        startProgressUpdates();
      }
    });

    pauseImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        playImage.setVisibility(View.VISIBLE);
        pauseImage.setVisibility(View.GONE);
        // The pause button releases the player rather than pausing it, so the next play starts
        // from zero and seeking is ignored meanwhile.
        stopPlayback();
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps the runnable's own setProgress calls from seeking back to a
        // whole second on every tick.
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
  protected void onDestroy() {
    super.onDestroy();
    // Releases the player and then stops the tick loop, which would otherwise keep reposting
    // itself.
    releaseMediaPlayer();
    handler.removeCallbacks(progressRunnable);
  }

  @Override
  protected void onPause() {
    // Switches the buttons to show play; tapping it later builds a new player instead of resuming
    // this paused one.
    if (mediaPlayer != null) {
      mediaPlayer.pause();
      playImage.setVisibility(View.VISIBLE);
      pauseImage.setVisibility(View.GONE);
    }
    super.onPause();
  }
}

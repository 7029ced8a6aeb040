/*
 * Plays an audio file whose path arrives in the launching Intent, shows its progress on a seek bar
 * and two second counters, and lets the user share the file or make it the default ringtone,
 * notification or alarm sound. The mediaPlayer field holds the playback state: the play and pause
 * controls replace or release it, and the Handler-driven progressUpdater polls it once a second. A
 * sound is assigned through a popup dialog. When the application's ready flag reads "true", the
 * flag is cleared and an interstitial ad is loaded and shown, and the assignment runs only after
 * the ad is dismissed or fails; otherwise it runs at once.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.util.Objects;

import dmax.dialog.SpotsDialog;
import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;

public class SetRingtoneActivity extends AppCompatActivity {
    /**
     * Application object cast from getApplicationContext; it holds the ready flag that decides
     * whether an assignment goes through an ad first.
     */
    GlobalClass globalClass;
    private AdView bannerAd;
    /**
     * One interstitial instance, created in onCreate, is reused by all three ad loaders; each load
     * call attaches its own listener through a fresh load config.
     */
    private InterstitialAd interstitialAd;
    /**
     * loadingDialog is shown before an ad load starts and is dismissed only from the ad's
     * dismissal or error callback.
     */
    AlertDialog loadingDialog; Button setRingtoneBtn;
    ImageView shareBtn; ImageView backBtn;
    private Context context; private LinearLayout playlayout;
    private LinearLayout pauselayout; private SeekBar seekBar;
    private TextView tvPass; private TextView tvDuration;
    /**
     * progressUpdater is replaced on every startProgressUpdates call, and removeCallbacks only
     * matches the runnable currently stored, so the old one must be removed before a new one is
     * assigned.
     */
    private MediaPlayer mediaPlayer; private Handler handler; private Runnable progressUpdater;
    /**
     * Both are filled from the "fileName" and "filePath" Intent extras in onCreate; filePath is
     * used as a Uri string for playback and as a File path for the MediaStore writes.
     */
    String name = "";
   String filePath = "";

    /**
     * Stops and releases the player and nulls the field, so the null checks elsewhere treat
     * playback as gone; unlike stopPlayback it leaves the progress updater posted, which onDestroy
     * removes separately.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Ties the ringtone assignment to the ad's outcome: onAdLoaded shows the ad, and either
     * dismissal or a load error closes loadingDialog and calls setAsRingtone, so the sound is set
     * whether or not an ad ever appears.
     */
    private void loadRingtoneAd() {
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(
                                new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial Ad displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {

                                        // Interstitial dismissed callback
                                        loadingDialog.dismiss();

                                        // The same assignment and messages as the direct branch in
                                        // showSetRingtoneDialog, run here because the popup has
                                        // already been dismissed by the time the ad closes.
                                        Boolean isSet = setAsRingtone();
                                        if (isSet) {
                                            com.b.a.a.a_2.a(context, "Saved As Ringtone", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        loadingDialog.dismiss();
                                        // On an ad error no ad was shown, so the assignment runs
                                        // straight away after the loading spinner closes.
                                        Boolean isSet = setAsRingtone();
                                        if (isSet) {
                                            com.b.a.a.a_2.a(context, "Saved As Ringtone", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // The ad is shown as soon as it is ready; loadingDialog stays
                                    // up underneath it until the dismissal callback closes it.
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        // Show the ad
                                        interstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                })
                        .build());
    }

    /**
     * Same flow as loadRingtoneAd, but the dismissal and error paths call setAsNotification and
     * report a notification result.
     */
    private void loadNotificationAd() {
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(
                                new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial Ad displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {

                                        // Interstitial dismissed callback
                                        loadingDialog.dismiss();

                                        Boolean isSet = setAsNotification();
                                        if (isSet) {
                                            com.b.a.a.a_2.a(context, "Saved As Notification", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        loadingDialog.dismiss();
                                        Boolean isSet = setAsNotification();
                                        if (isSet) {
                                            com.b.a.a.a_2.a(context, "Saved As Notification", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();

                                        } else {
                                            Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        // Show the ad
                                        interstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                })
                        .build());
    }

    /**
     * Same flow as loadRingtoneAd, but the dismissal and error paths call setAsAlarm and report an
     * alarm result.
     */
    private void loadAlarmAd() {
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(
                                new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial Ad displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {

                                        // Interstitial dismissed callback
                                        loadingDialog.dismiss();

                                        Boolean isSet = setAsAlarm();
                                        if (isSet) {
                                            com.b.a.a.a_2.a(context, "Saved As Alarm", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();


                                        } else {

                                            Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                        loadingDialog.dismiss();
                                        Boolean isSet = setAsAlarm();
                                        if (isSet) {
                                            com.b.a.a.a_2.a(context, "Saved As Alarm", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();


                                        } else {

                                            Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        // Show the ad
                                        interstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                })
                        .build());
    }

    /**
     * Has the media scanner index the path first, so the share Intent can carry the content Uri
     * the scanner reports; the chooser is started from the scan callback, not from this method.
     */
    public void shareFile(String caption, final String path) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // A wildcard audio type lets any app that accepts audio appear in the chooser.
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(Intent.createChooser(intent, "share"));
            }
        });
    }

    /**
     * Builds a full-screen popup with three choices; each choice either starts an ad-gated
     * assignment or assigns the sound directly, then closes the popup.
     */
    public void showSetRingtoneDialog() {
        final Dialog dialog = new Dialog(SetRingtoneActivity.this, R.style.full_screen_dialog);
        // The transparent background below lets the popup layout draw its own frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.setringtone_popup);
        LinearLayout ringtonellayout = (LinearLayout) dialog.findViewById(R.id.ringtone);
        LinearLayout notificationllayout = (LinearLayout) dialog.findViewById(R.id.notification);
        LinearLayout alarmllayout = (LinearLayout) dialog.findViewById(R.id.alarm);

        // The ready flag is read through this shared application object, so SplashActivity's
        // setting is what the first choice sees.
        globalClass=(GlobalClass)getApplicationContext();

        ringtonellayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Only the string "true" sends a choice through an ad. Because the flag is set to
                // "false" before the ad loads, a later choice made before scheduleReadyFlag
                // changes it back goes to the direct branch.
                if(globalClass.getReadyFlag().equals("true")) {
                    globalClass.setReadyFlag("false");
                    globalClass.scheduleReadyFlag();
                    // The spinner covers the wait for the ad; the load callbacks are responsible
                    // for dismissing it.
                    loadingDialog.show();
                    loadRingtoneAd();
                }else {
                    // Direct branch: the assignment runs synchronously on the click, and its
                    // result picks the message shown.
                    Boolean isSet = setAsRingtone();
                    if (isSet) {
                        com.b.a.a.a_2.a(context, "Saved As Ringtone", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();

                    } else {

                        Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();

                    }
                }

                // The popup closes in both branches; in the ad branch the assignment happens
                // later, from the ad callback.
                dialog.dismiss();
            }
        });
        notificationllayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Same gating as the ringtone choice, leading to loadNotificationAd or a direct
                // setAsNotification.
                if(globalClass.getReadyFlag().equals("true")) {
                    globalClass.setReadyFlag("false");
                    globalClass.scheduleReadyFlag();
                    loadingDialog.show();
                    loadNotificationAd();
                }else {
                    Boolean isSet = setAsNotification();
                    if (isSet) {
                        com.b.a.a.a_2.a(context, "Saved As Notification", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();

                    } else {

                        Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();

                    }
                }

                dialog.dismiss();

            }

        });
        alarmllayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Same gating as the ringtone choice, leading to loadAlarmAd or a direct
                // setAsAlarm.
                if(globalClass.getReadyFlag().equals("true")) {
                    globalClass.setReadyFlag("false");
                    globalClass.scheduleReadyFlag();
                    loadingDialog.show();
                    loadAlarmAd();
                }else {
                    Boolean isSet = setAsAlarm();
                    if (isSet) {
                        com.b.a.a.a_2.a(context, "Saved As Alarm", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();


                    } else {

                        Toast.makeText(getApplicationContext(), "Failed - Check your SDCard", Toast.LENGTH_SHORT).show();

                    }
                }

                dialog.dismiss();


            }
        });
        dialog.show();
    }

    @SuppressLint({"SdCardPath"})
    public boolean setAsAlarm() {
        // Describes the file as a MediaStore audio row with is_alarm as the only role flag set,
        // then makes the inserted row the default alarm sound.
        File file = new File(this.filePath);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", file.getName());
        contentValues.put("_size", 215454);
        contentValues.put("mime_type", "audio/*");
        contentValues.put("duration", 230);
        contentValues.put("is_ringtone", false);
        contentValues.put("is_notification", false);
        contentValues.put("is_alarm", true);
        contentValues.put("is_music", false);
        // getContentUriForPath selects the internal or external audio table from the file's path,
        // so delete and insert work on the same table.
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Deleting any row whose _data matches this path before inserting keeps a repeat
        // assignment of the same file from adding a second row.
        getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        // The URI returned by insert is the one that becomes the default.
        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, getContentResolver().insert(contentUriForPath, contentValues));

        // This message appears in addition to the one the caller shows from the returned result.
        Toast.makeText(getApplicationContext(), "Alarm Changed", Toast.LENGTH_LONG).show();

        return true;
    }

    @SuppressLint({"SdCardPath"})
    public boolean setAsNotification() {
        // Same steps as setAsAlarm, with is_notification as the only role flag set and
        // TYPE_NOTIFICATION as the default being changed.
        File file = new File(this.filePath);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", file.getName());
        contentValues.put("_size", 215454);
        contentValues.put("mime_type", "audio/*");
        contentValues.put("duration", 230);
        contentValues.put("is_ringtone", false);
        contentValues.put("is_notification", true);
        contentValues.put("is_alarm", false);
        contentValues.put("is_music", false);
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // The same delete-then-insert order as setAsAlarm, keeping one row per file path.
        getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, getContentResolver().insert(contentUriForPath, contentValues));

        Toast.makeText(getApplicationContext(), "Notification Changed", Toast.LENGTH_LONG).show();

        return true;
    }

    /**
     * Same steps as setAsAlarm, with is_ringtone as the only role flag set and TYPE_RINGTONE as
     * the default being changed.
     */
    public boolean setAsRingtone() {
        File file = new File(this.filePath);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("title", file.getName());
        contentValues.put("_size", 215454);
        contentValues.put("mime_type", "audio/*");
        contentValues.put("duration", 230);
        contentValues.put("is_ringtone", true);
        contentValues.put("is_notification", false);
        contentValues.put("is_alarm", false);
        contentValues.put("is_music", false);
        Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // An existing row for this path is removed first, so the insert below returns a fresh URI
        // for the default.
        getContentResolver().delete(contentUriForPath, "_data=?", new String[]{file.getAbsolutePath()});
        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, getContentResolver().insert(contentUriForPath, contentValues));
        Toast.makeText(getApplicationContext(), "Ringtone Changed", Toast.LENGTH_LONG).show();

        return true;
    }

    /**
     * Releases the player and also stops the progress loop, but only when a player exists; if
     * mediaPlayer is already null, a posted updater keeps running.
     */
    protected void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            if (handler != null) {
                handler.removeCallbacks(this.progressUpdater);
            }
        }
    }

    /**
     * Pauses rather than releases; the player itself is released later in onDestroy.
     */
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onBackPressed();
    }

    /**
     * Sets up the ads, binds the views, starts playback of the Intent's file at once, and wires
     * the play, pause, share, seek and set controls.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setringtone);
        globalClass=(GlobalClass)getApplicationContext();
        // Created once here and reused for every ad-gated choice the popup makes.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        loadingDialog = new SpotsDialog(this, R.style.Custom);

        bannerAd =
                new AdView(
                        getApplicationContext(),
                        getString(R.string.banner_id),
                        AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdContainer = (LinearLayout) findViewById(R.id.fbbanner_container);
        // The banner is placed in its container before loadAd, so it can appear as soon as it
        // loads.
        bannerAdContainer.addView(bannerAd);
        bannerAd.setAdListener(
                new AdListener() {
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

        // The application context, not the activity, is used for creating players and for the
        // success messages.
        this.context = getApplicationContext();

        this.playlayout = (LinearLayout) findViewById(R.id.playimg);
        this.pauselayout = (LinearLayout) findViewById(R.id.pauseimg);
        this.seekBar = (SeekBar) findViewById(R.id.seek_bar);
        this.tvPass = (TextView) findViewById(R.id.tv_pass);
        this.tvDuration = (TextView) findViewById(R.id.tv_duration);
        this.setRingtoneBtn = (Button) findViewById(R.id.createrintone);
        this.shareBtn = (ImageView) findViewById(R.id.btnshare);
        this.backBtn = (ImageView) findViewById(R.id.btnBack);

        CircleBarVisualizer circleBarVisualizer = (CircleBarVisualizer) findViewById(R.id.visualizer);

        circleBarVisualizer.setColor(ContextCompat.getColor(this, R.color.black));

        this.backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.handler = new Handler();
        // The launching Intent must carry a "filePath" extra, because parsing it and building the
        // File in the setAs methods both rely on it.
        this.filePath = getIntent().getStringExtra("filePath");
        this.name = getIntent().getStringExtra("fileName");
        // MediaPlayer.create returns an already prepared player, which is why start can follow
        // directly.
        this.mediaPlayer = MediaPlayer.create(this.context, Uri.parse(this.filePath));
        this.mediaPlayer.start();

        // The visualizer is bound to this player's audio session id; any new player needs a new
        // binding, as the play handler does.
        circleBarVisualizer.setPlayer(mediaPlayer.getAudioSessionId());

        // Fills both counters before the first updater tick, which comes only 1000 ms after
        // startProgressUpdates posts it.
        updateDurationText();
        startProgressUpdates();
        this.setRingtoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the play button routes the next play through a freshly created player.
                if (mediaPlayer != null) {
                    // Pausing keeps the player object, unlike the pause control, which releases
                    // it.
                    mediaPlayer.pause();
                    playlayout.setVisibility(View.VISIBLE);
                    pauselayout.setVisibility(View.GONE);
                }
                showSetRingtoneDialog();

            }


        });
        this.shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The caption argument is passed empty; only the path is used to build the share.
                shareFile("", filePath);
            }
        });
        // Playing never resumes the old player: it releases it and creates a new one, so playback
        // restarts at 0 s. For example, pausing at 12 s and pressing play starts again from the
        // beginning.
        this.playlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playlayout.setVisibility(View.GONE);
                pauselayout.setVisibility(View.VISIBLE);
                // Must run before the assignment below, so the updater removed is the one tied to
                // the old player.
                stopPlayback();
                mediaPlayer = MediaPlayer.create(context, Uri.parse(filePath));
                mediaPlayer.start();

                // Re-binds the visualizer to the new player's session, since the old session ended
                // with release.
                circleBarVisualizer.setPlayer(mediaPlayer.getAudioSessionId());

                updateDurationText();
                startProgressUpdates();

            }
        });
        // The pause control releases the player entirely, leaving mediaPlayer null, so seek-bar
        // drags are ignored until play is pressed again.
        this.pauselayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                playlayout.setVisibility(View.VISIBLE);
                pauselayout.setVisibility(View.GONE);
                stopPlayback();

            }
        });


        // Seek positions are whole seconds, matching the max set in startProgressUpdates.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    // Progress is counted in seconds. For example, user progress 12 seeks to 12000
                    // ms. Changes made by the updater have fromUser false and are ignored here.
                    mediaPlayer.seekTo(progress * 1000);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * The player is released and the progress updater removed after super.onDestroy, once the
     * activity is already being torn down.
     */
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // handler is created in onCreate, so it is non-null here; this removes the updater even if
        // releasePlayer found no player.
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Pauses without releasing and shows the play control, so returning and pressing play builds a
     * new player from the start.
     */
    protected void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            this.playlayout.setVisibility(View.VISIBLE);
            this.pauselayout.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * Needs a non-null mediaPlayer. Example: a duration of 45300 ms at position 12800 ms gives a
     * total of 45; remaining is (45300 − 12800) / 1000 = 32, so passed shows 45 − 32 = 13, while
     * the seek bar shows 12800 / 1000 = 12.
     */
    protected void updateDurationText() {
        int duration = this.mediaPlayer.getDuration() / 1000;
        int passed = duration - ((this.mediaPlayer.getDuration() - this.mediaPlayer.getCurrentPosition()) / 1000);
        this.tvPass.setText(passed + " Sec");
        this.tvDuration.setText(duration + " Sec");
    }

    protected void startProgressUpdates() {
        // The max is in whole seconds, truncated; for example, 45300 ms gives 45.
        this.seekBar.setMax(this.mediaPlayer.getDuration() / 1000);
        this.progressUpdater = new Runnable() {
            public void run() {
                if (SetRingtoneActivity.this.mediaPlayer != null) {
                    // Setting the progress from code reports fromUser as false, so the seek
                    // listener does not seek back.
                    SetRingtoneActivity.this.seekBar.setProgress(SetRingtoneActivity.this.mediaPlayer.getCurrentPosition() / 1000);
                    SetRingtoneActivity.this.updateDurationText();
                }
                // The updater reposts itself every 1000 ms even when mediaPlayer is null. Only
                // handler.removeCallbacks, in stopPlayback or onDestroy, ends the loop.
                SetRingtoneActivity.this.handler.postDelayed(SetRingtoneActivity.this.progressUpdater, 1000);
            }
        };
        // The first tick comes one second after the call; later ticks are reposted from inside
        // run.
        this.handler.postDelayed(this.progressUpdater, 1000);
    }

}

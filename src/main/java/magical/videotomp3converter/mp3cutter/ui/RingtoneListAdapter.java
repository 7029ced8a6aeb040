/*
 * Shows ringtone files in a RecyclerView using the same creation_folder row as the audio list:
 * name, duration, size, a share button and a delete button, with the edit button hidden.
 * onBindViewHolder passes each row to populateViewHolder, which fills the views and wires
 * listeners that read paths from ringtonePaths by the bound position. A row tap opens
 * SetRingtoneActivity with the file's path and name. When GlobalClass's ready flag is "true", a
 * Facebook interstitial loads first and the activity starts from its dismissal or error callback.
 * intent, interstitialAd and progressDialog are shared fields that each bind or tap overwrites.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.R;

public class RingtoneListAdapter extends RecyclerView.Adapter{
    public LinearLayout clickRelLayout;
    /**
     * The constructor keeps the caller's ArrayList reference itself, so deletions here also change
     * the list the caller holds.
     */
    public List<String> ringtonePaths;
    public Context context;
    /**
     * Rewritten by each bind and by the share and delete listeners, so it only holds a meaningful
     * path right after one of them sets it.
     */
    public String currentPath;
    private int duration;
    /**
     * Set by the row-tap listener and started later by the ad callbacks, so it has to be assigned
     * before showInterstitialAd runs.
     */
    Intent intent;

    Activity activity;
    GlobalClass globalClass;
    /**
     * Replaced on every bind, so the ad callbacks work with the objects made for the most recently
     * bound row.
     */
    InterstitialAd interstitialAd;
    AlertDialog progressDialog;
    public RingtoneListAdapter(Context context, ArrayList<String> ringtonePaths, Activity activity,GlobalClass globalClass) {
        this.context = context;
        this.ringtonePaths = ringtonePaths;
        this.activity=activity;
        this.globalClass=globalClass;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder creates every holder and always returns a
        // RingtoneViewHolder.
        populateViewHolder((RingtoneViewHolder) holder, position);

    }

    public RingtoneViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_folder, parent, false);
        return new RingtoneViewHolder(view);
    }

    /**
     * Picks a unit and rounds to two decimals by multiplying by 100, rounding and dividing back.
     * For 3,145,728 bytes, 3,145,728 / 1,048,576 = 3.0, so the text is "3.0MB". A size under 1024
     * prints as a double, so 800 bytes gives "800.0B". Anything that is not a regular file gives
     * "Unknown".
     */
    public static String formatFileSize(File file) {
        String unit;
        String size;
        if (file.isFile()) {
            double fileSize = file.length();
            if (fileSize < 1024) {
                unit = "B";
                size = String.valueOf(fileSize);
            } else if (fileSize >= 1048576) {
                unit = "MB";
                size = String.valueOf(Math.round(((fileSize / 1048576) * 100)) / (double) 100);
            } else {
                unit = "KB";
                size = String.valueOf(Math.round(((fileSize / 1024) * 100)) / (double) 100);
            }
            return size + unit;
        }
        return "Unknown";
    }
    /**
     * Loads the ad asynchronously and returns at once; onAdLoaded shows it. onError and
     * onInterstitialDismissed both close the spinner and start the stored intent, so
     * SetRingtoneActivity opens whether or not the ad appears.
     */
    private void showInterstitialAd() {
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(
                        new InterstitialAdListener() {

                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                progressDialog.dismiss();
                                context.startActivity(intent);
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                progressDialog.dismiss();

                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }
                        }

                )

                .build();

        interstitialAd.loadAd(loadAdConfig);

    }
    /**
     * The position comes from bind time. The entry is dropped and the dialog dismissed once the
     * file is gone, whether deleted here or already missing.
     */
    private void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        Button btncancel = dialog.findViewById(R.id.btncancel);
        Button btnok = dialog.findViewById(R.id.btnok);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is taken when OK is tapped, using the position captured at bind time.
                currentPath = ringtonePaths.get(position);
                File file = new File(currentPath);
                // delete runs first, and exists is only checked if delete returns false, so a file
                // that was already missing also counts as gone.
                if (file.delete() || !file.exists()) {
                    // Removal by value drops only the first matching entry if the same path
                    // appears twice.
                    ringtonePaths.remove(currentPath);
                    com.b.a.a.a_2.a(context, "Ringtone deleted successfully", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();
                    dialog.dismiss();
                }
                notifyDataSetChanged();
                // The empty check reads the static AudioFileScanner.m4aMp3Paths list rather than
                // ringtonePaths.
                if (AudioFileScanner.m4aMp3Paths.size() == 0) {
                    com.b.a.a.a_2.a(context, "No ringtone founded...", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();
                }
            }
        });
        dialog.show();
    }


    /**
     * Scans the file into the media store first, then shares the Uri that the completion callback
     * receives, not the raw path.
     */
    public void shareFile(String title, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                context.startActivity(Intent.createChooser(shareIntent, "share"));
            }
        });
    }

    public void populateViewHolder(RingtoneViewHolder viewHolder, final int position) {
        // A fresh ad object and spinner are made on each bind, replacing the shared fields.
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial));
        progressDialog = new dmax.dialog.SpotsDialog(context, R.style.Custom);
        currentPath = ringtonePaths.get(position);
        viewHolder.titleText.setText("" + new File(currentPath).getName());
        try {
            // MediaPlayer.create returns null for a file it cannot open. The NullPointerException
            // is caught, and durationText is cleared.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(currentPath));
            duration = mp.getDuration();
            mp.release();

            // For 61000 ms this gives 1 minute and 61 − 60 = 1 second, so the text is "1:01 ".
            String timeString = String.format("%d:%02d ",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            viewHolder.durationText.setText("" + timeString);
        } catch (NullPointerException e) {
            viewHolder.durationText.setText("");
        }
        // This local is captured by the row-tap listener below and supplies its filePath extra.
        File file = new File(currentPath);
        viewHolder.sizeText.setText("" + formatFileSize(file));
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reread at click time because later binds overwrite currentPath.
                currentPath = ringtonePaths.get(position);
                shareFile("Share Audio", currentPath);
            }
        });
        // INVISIBLE keeps the button's space in the row, and no edit listener is set in this
        // adapter.
        viewHolder.editButton.setVisibility(View.INVISIBLE);

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDeleteDialog(position);
            }
        });
        // Looked up on every bind and written to the shared field, replacing the value set by the
        // holder's constructor.
        clickRelLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.clickrel);
        clickRelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                intent = new Intent(context, SetRingtoneActivity.class);
                // filePath comes from the File captured at bind time, while fileName is read from
                // ringtonePaths when the row is tapped.
                intent.putExtra("filePath", file.getAbsolutePath());
                intent.putExtra("fileName", new File(ringtonePaths.get(position)).getName());
                // When the ad flag is set, show an interstitial first; the activity starts once it closes or fails
                if (globalClass.getReadyFlag().equals("true")) {
                    globalClass.setReadyFlag("false");
                    globalClass.scheduleReadyFlag();
                    progressDialog.show();
                    showInterstitialAd();
                } else {
                    context.startActivity(intent);
                }

            }
        });
    }

    public int getItemCount() {
        return ringtonePaths.size();
    }

    /**
     * Looks up the row's views once per inflated row so binds can reuse them. As an inner class,
     * its constructor also sets the adapter's clickRelLayout field.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView editButton;
        public TextView durationText;
        public ImageView overflowButton;
        public ImageView playPauseButton;
        public ImageView shareButton;
        public TextView sizeText;
        public ImageView thumbnail;
        public TextView titleText;

        public RingtoneViewHolder(View itemView) {

            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.title);
            this.sizeText = (TextView) itemView.findViewById(R.id.size);
            this.durationText = (TextView) itemView.findViewById(R.id.duration);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.overflowButton = (ImageView) itemView.findViewById(R.id.overflow);
            this.playPauseButton = (ImageView) itemView.findViewById(R.id.playpause);
            this.shareButton = (ImageView) itemView.findViewById(R.id.imgshare);
            this.editButton = (ImageView) itemView.findViewById(R.id.imgedit);
            clickRelLayout = (LinearLayout) itemView.findViewById(R.id.clickrel);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.imgdelete);

        }
    }
}

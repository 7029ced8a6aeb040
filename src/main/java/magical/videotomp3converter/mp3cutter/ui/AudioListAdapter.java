/*
 * Lists audio files in a RecyclerView, one creation_folder row per path, showing the file name, a
 * duration read through MediaPlayer and a formatted size, with share, edit and delete buttons and
 * a row tap that opens CreaterintoneActivity. onCreateViewHolder and onBindViewHolder hand off to
 * buildViewHolder and populateViewHolder, and the latter wires every listener. The listeners share
 * the adapter fields currentPath, intent, interstitialAd and progressDialog, which each bind or
 * tap overwrites, so the ad callbacks start whatever intent was stored last. When GlobalClass's
 * ready flag reads "true", a row tap loads a Facebook interstitial before the activity starts.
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

public class AudioListAdapter extends RecyclerView.Adapter{
    public LinearLayout clickRelLayout;
    /**
     * The constructor stores the caller's ArrayList reference itself, so removals made by the
     * delete dialog change the caller's list as well.
     */
    public List<String> audioPaths;
    public Context context;
    /**
     * Scratch path rewritten by every bind and by the share, delete and row-tap listeners, so its
     * value is only meaningful right after one of them sets it.
     */
    public String currentPath;
    private int duration;
    /**
     * Set to the bound position when the edit button or the row is tapped.
     */
    public int selectedPosition;
    /**
     * Built in the edit and row-tap listeners and started later by the ad callbacks in
     * showInterstitialAd, so it must be set before the ad load begins.
     */
    Intent intent;
    Activity activity;
    GlobalClass globalClass;
    /**
     * Replaced on every bind, so showInterstitialAd and its callbacks use the ad object and
     * spinner made for the most recently bound row.
     */
    InterstitialAd interstitialAd;
    AlertDialog progressDialog;
    public AudioListAdapter(Context context, ArrayList<String> audioPaths, Activity activity, GlobalClass globalClass) {
        this.context = context;
        this.audioPaths = audioPaths;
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
        // The cast holds because buildViewHolder is the only place holders are made, and it always
        // returns an AudioViewHolder.
        populateViewHolder((AudioViewHolder) holder, position);
    }

    public AudioViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_folder, parent, false);
        return new AudioViewHolder(view);
    }

    /**
     * Picks bytes, KB or MB and keeps two decimals by scaling by 100, rounding and dividing back.
     * For 1536 bytes, 1536 / 1024 = 1.5, times 100 is 150, so the result is "1.5KB". Below 1024
     * the raw double is printed, so 500 bytes gives "500.0B". A directory or a missing path is not
     * a regular file and gives "Unknown".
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
     * Starts an asynchronous load and returns at once; the ad is shown from onAdLoaded. The error
     * path and the dismissal path both close the spinner and start the stored intent, so the
     * activity opens whether or not an ad appears. The caller must set intent and show
     * progressDialog before calling.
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
     * Full-screen dialog with no title and a transparent window, so only the delete_dialog layout
     * is visible. The position is the one captured when the row was bound.
     */
    public void showDeleteDialog(final int position) {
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
                // The path is read when OK is tapped, by the position captured at bind time.
                currentPath = audioPaths.get(position);
                File file = new File(currentPath);
                // Counts as success when the file is gone, either deleted now or already missing.
                // exists is only checked when delete returns false.
                if (file.delete() || !file.exists()) {
                    // Removes by value, so if the list holds the same path twice only the first
                    // equal entry is removed.
                    audioPaths.remove(currentPath);
                    com.b.a.a.a_2.a(context, "Audio deleted successfully", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();
                    dialog.dismiss();
                }
                // Runs even when the file could not be deleted, and in that case the dialog stays
                // open.
                notifyDataSetChanged();
                // The empty check reads the static AudioFileScanner.mp3AacPaths list rather than
                // audioPaths.
                if (AudioFileScanner.mp3AacPaths.size() == 0) {
                    com.b.a.a.a_2.a(context, "No audio founded...", Toast.LENGTH_SHORT, com.b.a.a.a_2.e, false).show();
                }
            }
        });
        dialog.show();
    }
    public void shareFile(String title, String filePath) {
        // The file is scanned first, and the share intent is built in the completion callback from
        // the Uri the scan reports, not from the raw path.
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
    public void populateViewHolder(AudioViewHolder viewHolder, final int position) {
        // A new ad object and spinner are created on every bind and replace the shared fields.
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial));
        progressDialog = new dmax.dialog.SpotsDialog(context, R.style.Custom);
        currentPath = audioPaths.get(position);
        viewHolder.titleText.setText("" + new File(currentPath).getName());
        try {
            // MediaPlayer.create returns null when the file cannot be opened. The
            // NullPointerException from getDuration is then caught, and durationText is cleared.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(currentPath));
            duration = mp.getDuration();
            mp.release();
            // For 125000 ms this gives 2 minutes and 125 − 120 = 5 seconds, so the text is "2:05 ".
            String timeString = String.format("%d:%02d ",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            viewHolder.durationText.setText("" + timeString);
        } catch (NullPointerException e) {
            viewHolder.durationText.setText("");
        }

        File file = new File(currentPath);
        viewHolder.sizeText.setText("" + formatFileSize(file));
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The path is read again at click time because later binds overwrite currentPath.
                currentPath = audioPaths.get(position);
                shareFile("Share Audio", currentPath);
            }
        });
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedPosition = position;
                // Opens VideoShareActivity2 directly, with no interstitial step, unlike a row tap.
                intent = new Intent(context, VideoShareActivity2.class);
                intent.putExtra("videourl", audioPaths.get(position));
                context.startActivity(intent);
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showDeleteDialog(position);
            }
        });
        // Looked up again on each bind and stored in the shared field, replacing the value the
        // holder's constructor set.
        clickRelLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.clickrel);
        clickRelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentPath = audioPaths.get(position);
                selectedPosition = position;
                intent = new Intent(context, CreaterintoneActivity.class);
                intent.putExtra("videourl", currentPath);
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
        return audioPaths.size();
    }

    /**
     * Looks up the row's views once per inflated row so binds reuse them. As an inner class it
     * also writes the adapter's clickRelLayout field.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public ImageView editButton;
        public TextView durationText;
        public ImageView overflowButton;
        public ImageView playPauseButton;
        public ImageView shareButton;
        public TextView sizeText;
        public ImageView thumbnail;
        public TextView titleText;

        public AudioViewHolder(View itemView) {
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

/*
 * Shows the details of a finished audio file and lets the user share it. onCreate reads the file
 * path ("videourl") and the title from the launching intent, then fills the title, size and
 * duration views, using formatFileSize for the size and a short-lived MediaPlayer for the
 * duration. It also starts an Audience Network native ad request, and the loaded ad is inflated
 * into the adsLayout container. Each share button passes the same path to a share method; that
 * method runs a media scan and, in the scan callback, sends the returned content URI with
 * ACTION_SEND through a chooser. Back and home both open NewMainActivity.
 */
package magical.videotomp3converter.mp3cutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import magical.videotomp3converter.mp3cutter.ui.NewMainActivity;

public class AfterCreateRingtone extends AppCompatActivity {
    LinearLayout musicPlayLayout;
    TextView titleView, sizeView, durationView;
    private String videoUrl;
    Context appContext;
    GlobalClass globalClass;
    /**
     * Set in onCreate from the external storage directory and the path; the share methods work
     * from the path itself.
     */
    public Uri fileUri;
    /**
     * Replaced on every requestNativeAd call, and onAdLoaded compares against it, so only the
     * latest request gets shown.
     */
    public NativeAd nativeAd;
    public LinearLayout nativeAdView;
    ImageView backButton, homeButton;
    LinearLayout facebookButton, whatsappButton, instagramButton, moreShareButton;

    /**
     * Returns the size rounded to two decimals with a B, KB or MB suffix, or "Unknown" when the
     * path is not a regular file, such as a directory or a missing file. Because length is a
     * double, small sizes keep a decimal: 512 bytes gives "512.0B".
     */
    public static String formatFileSize(File file) {
        if (!file.isFile()) {
            return "Unknown";
        }
        double length = file.length();
        String sizeText;
        if (length < 1024) {
            sizeText = String.valueOf(length);
            sizeText += "B";
        } else if (length >= 1048576) {
            double result = length / (1024.0 * 1024);
            double max = Math.round(result * 100);
            sizeText = String.valueOf(max / 100);
            sizeText += "MB";
        } else {
            // KB branch for 1024 up to just below 1048576. 1536 bytes gives 1.5, times 100 is 150,
            // and back to "1.5KB"; 1100 bytes gives 1.0742..., 107.42 rounds to 107, so the result
            // is "1.07KB".
            double result = length / 1024;
            double max = Math.round(result * 100);
            sizeText = String.valueOf(max / 100);
            sizeText += "KB";
        }
        return sizeText;
    }

    /**
     * Only forwards to requestNativeAd; the ad appears later, once loading finishes.
     */
    public void showNativeAd(final LinearLayout adsLayout) {
        requestNativeAd(adsLayout);
    }

    /**
     * Called from onAdLoaded. Unregistering first detaches the ad from any views it was bound to
     * before it is bound to the new layout. The inflated view is appended to adsLayout, so each
     * call adds one more ad view.
     */
    public void populateNativeAd(NativeAd ad, LinearLayout adsLayout) {
        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.facebooknativead, adsLayout, false);
        adsLayout.addView(nativeAdView);

        // Looked up through the activity's whole view tree rather than through nativeAdView; this
        // finds it because the inflated ad view was added to the screen just above. The choices
        // icon is inserted at index 0, ahead of anything already in the container.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        final Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE hides the button when the ad has no call to action but keeps its space in the
        // layout.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button react to clicks; the media and icon views
        // are passed to registerViewForInteraction separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * The scan registers the file with the media store, so the listener receives a content URI for
     * it, and the share intent is built only then, inside the callback. setPackage limits
     * ACTION_SEND to one app package, and createChooser still wraps the intent.
     */
    public void shareToWhatsapp(String videoUrl, String videoPath) {
        // Scan the file, to get its URI
        String[] files = new String[]{videoPath};
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(Intent.createChooser(shareIntent, "share"));
            }
        };

        MediaScannerConnection.scanFile(getApplicationContext(), files, null, listener);
    }

    /**
     * Builds a new ad with the placement id from the facebook_native_id string resource, attaches
     * the listener, then starts loading; the outcome arrives through the listener. Errors, clicks,
     * impressions and media downloads get empty handlers.
     */
    public void requestNativeAd(final LinearLayout layout) {
        nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips a callback for an older ad after requestNativeAd has replaced the field,
                // so a stale ad is not inflated.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Ad into the Ad Container
                populateNativeAd(nativeAd, layout);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Same scan-then-send flow as shareToWhatsapp, with the intent limited to a different package.
     */
    public void shareToInstagram(String videoUrl, String videoPath) {
        String[] files = new String[]{videoPath};
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(Intent.createChooser(shareIntent, "share"));
            }
        };
        MediaScannerConnection.scanFile(getApplicationContext(), files, null, listener);
    }

    /**
     * Same scan-then-send flow again, with its own target package.
     */
    public void shareToFacebook(String videoUrl, String videoPath) {
        String[] files = new String[]{videoPath};
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(Intent.createChooser(shareIntent, "share"));
            }
        };
        MediaScannerConnection.scanFile(getApplicationContext(), files, null, listener);
    }

    /**
     * Same flow with no package set, so the chooser offers the apps that accept an audio stream.
     */
    public void shareGeneric(String videoUrl, String videoPath) {
        String[] files = new String[]{videoPath};
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(Intent.createChooser(shareIntent, "share"));
            }
        };
        MediaScannerConnection.scanFile(getApplicationContext(), files, null, listener);
    }

    /**
     * Starts NewMainActivity in place of the default back behaviour; both the back and home
     * buttons route through here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), NewMainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aftercreate_ringtone);
        // The cast requires the application object to be a GlobalClass; any other Application type
        // would throw ClassCastException here.
        globalClass = (GlobalClass) getApplicationContext();

        // The SDK is initialized before showNativeAd issues the first request.
        AudienceNetworkAds.initialize(this);
        showNativeAd((LinearLayout) findViewById(R.id.adsLayout));

        // This extra holds a file path: below it is opened as a File for the size and parsed as a
        // URI for MediaPlayer.
        videoUrl = getIntent().getStringExtra("videourl");

        appContext = getApplicationContext();

        titleView = findViewById(R.id.titlenm);
        sizeView = findViewById(R.id.sizenm);
        durationView = findViewById(R.id.durationnm);
        musicPlayLayout = findViewById(R.id.musicplay);

        ///////// BACK BUTTON CLICK ///////////
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ///////// HOME BUTTON CLICK ///////////
        homeButton = findViewById(R.id.btnhome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // Reads the same "videourl" extra again as videoPath, which the share click handlers
        // capture.
        String videoPath = getIntent().getStringExtra("videourl");
        String name = getIntent().getStringExtra("title");
        // Appending "" turns a missing title into the text "null" rather than passing null to
        // setText.
        titleView.setText(name + "");
        File file = new File(videoUrl);
        // The player exists only to read the duration in milliseconds and is released right after,
        // freeing its resources.
        MediaPlayer mp = MediaPlayer.create(appContext, Uri.parse(videoUrl));
        int durationMs = mp.getDuration();
        mp.release();
        // Minutes, then leftover seconds padded to two digits, and a trailing space. For example,
        // 125000 ms gives "2:05 ".
        @SuppressLint("DefaultLocale") String hms = String.format("%d:%02d ",
                TimeUnit.MILLISECONDS.toMinutes(durationMs),
                TimeUnit.MILLISECONDS.toSeconds(durationMs) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
        durationView.setText(hms + "");
        String size = formatFileSize(file);
        sizeView.setText(size + "");

        musicPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Built by joining the storage directory and the path as strings; the share buttons below
        // use videoPath directly.
        fileUri = Uri.parse(Environment.getExternalStorageDirectory() + videoPath);

        facebookButton = (LinearLayout) findViewById(R.id.facebook);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
        instagramButton = (LinearLayout) findViewById(R.id.instagram);
        moreShareButton = (LinearLayout) findViewById(R.id.moreshare);

        // Every share button passes an empty first argument and the same path; only the target
        // package chosen by the called method differs.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook("", videoPath);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsapp("", videoPath);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram("", videoPath);
            }
        });

        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGeneric("", videoPath);
            }
        });
    }
}

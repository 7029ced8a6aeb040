/*
 * Shows two tabs labelled My Music and My Ringtone over a ViewPager, with a banner ad and back,
 * home and toolbar-navigation controls. onCreate sets the layout before calling initViews, and
 * initViews looks up every view by id, so that order must stay. Tabs and pager are linked both
 * ways: swiping moves the selected tab, and tapping a tab moves the page. Leaving through back or
 * home ends this screen and then opens NewMainActivity.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import magical.videotomp3converter.mp3cutter.GlobalClass;
import magical.videotomp3converter.mp3cutter.MainPagerAdapter;
import magical.videotomp3converter.mp3cutter.R;

public class MyCreationActivity extends AppCompatActivity {
    ImageView backButton;
    ImageView homeButton;
    GlobalClass globalApp;
    private Toolbar toolbar;
    private RecyclerView videoList;
    private TextView noVideoText;
    private AdView adView;
    TabLayout tabLayout;
    ViewPager viewPager;

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.backButton = (ImageView) findViewById(R.id.btnBack);
        this.homeButton = (ImageView) findViewById(R.id.btnhome);
        TextView toolbar_title = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        // The cast throws ClassCastException unless the application object is a GlobalClass.
        this.globalApp = (GlobalClass) getApplicationContext();

        // Initialize Facebook Ad
        adView = new AdView(getApplicationContext(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.fbbanner_container);
        // The ad view goes into its container before loadAd runs, so the banner appears in place
        // once it loads.
        adContainer.addView(adView);
        // All four callbacks are empty, so load errors, clicks and impressions have no effect on
        // this screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        adView.loadAd();
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The first color is for unselected tab text (black) and the second for the selected tab
        // (white).
        this.tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#ffffff"));
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("My Music"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("My Ringtone"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count of 2 matches the two tabs added above, so adding a tab also needs a
        // matching count here.
        MainPagerAdapter myPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), 2);
        this.viewPager.setAdapter(myPagerAdapter);
        // This keeps the selected tab in step when the user swipes between pages.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 or 1 maps directly to the pager page with the same index.
                MyCreationActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.onBackPressed();
            }
        });
        // Home does exactly what back does, going through onBackPressed so it also reopens
        // NewMainActivity.
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.onBackPressed();
            }
        });
        // Unlike back and home, the navigation icon only finishes this activity and starts no
        // other screen.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCreationActivity.this.finish();
            }
        });
        this.noVideoText = (TextView) findViewById(R.id.txtNoVideo);
        this.videoList = (RecyclerView) findViewById(R.id.rv_videolist);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, normally finishing this activity, and
        // NewMainActivity is then started in every case.
        super.onBackPressed();

        Intent homeIntent = new Intent(getApplicationContext(), NewMainActivity.class);
        // The flag suppresses the transition animation when the home screen opens.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(homeIntent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

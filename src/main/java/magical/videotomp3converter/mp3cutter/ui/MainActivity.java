/*
 * Keeps the tab bar and the pager in step both ways. It turns search text and sort menu items into
 * intents whose action names the list fragments register for, as AlbumFragment does.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import magical.videotomp3converter.mp3cutter.AlbumHostFragment;
import magical.videotomp3converter.mp3cutter.R;
import magical.videotomp3converter.mp3cutter.ui.videolist.VideoFragment;

/**
 * Two tabs, Videos and Albums. The search text and the sort menu reach both lists only as local
 * broadcasts, which their presenters handle.
 */
public class MainActivity extends AppCompatActivity {
    SearchView searchView;
    TabLayout mainTab;
    ViewPager mainPager;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Tab order must match the pager's pages: a tab's position is used as the page index.
        mainTab.addTab(mainTab.newTab().setText(R.string.lists_tab_videos));
        mainTab.addTab(mainTab.newTab().setText(R.string.lists_tab_albums));
        // Position 0 gives the video list and 1 the album host, and a getCount of 2 matches the
        // two tabs added above.
        mainPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new VideoFragment() : new AlbumHostFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Swiping the pager moves the tab highlight, and the tab listener below moves the pager on
        // a tap, so each control keeps the other in step.
        mainPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mainTab));
        mainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mainPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Every change of the text is a new search; an empty text lists everything again.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling, since the search was
                // already sent as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The text goes out under SEARCH_QUERY with action_search, and receivers must use
                // both names.
                Intent intent = new Intent("action_search");
                intent.putExtra("SEARCH_QUERY", newText);
                // Local broadcasts stay inside this app's process.
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort_asc:
                // Sort requests carry no extras, so the action name alone gives the direction.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_sort_asc"));
                return true;
            case R.id.action_sort_desc:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_sort_desc"));
                return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Robolectric tests of single controls built and driven without an activity: StartPointSeekBar,
 * MyVideoView and AppListAdapter. Before each test DeviceHost.install prepares the device. After
 * each test Glide.tearDown resets Glide's shared instance so no request state leaks into the next
 * test. The seek bar is measured and laid out by hand and then fed synthetic touch events through
 * drag. The adapter is checked once inside a laid-out RecyclerView and once through direct holder
 * calls, and every click is read back through the shadow application's next started activity.
 */
package magical.videotomp3converter.mp3cutter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magical.videotomp3converter.mp3cutter.R;

import host.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The controls no screen joins: each used on its own. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DeviceHost.install();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void startPointSeekBarReportsValueWhereDragEnds() {
        // The attributes give the bar a range of -5 to 5.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minValue, "-5")
                .addAttribute(R.attr.maxValue, "5")
                .build();
        StartPointSeekBar bar = new StartPointSeekBar(app, attrs);
        // An exact width of 240 px maps positions to the range: x = 120 is half of 240, so -5 +
        // 0.5 × 10 = 0, and x = 240 gives 5.
        bar.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        final List<Double> values = new ArrayList<>();
        // The listener can fire on the move as well as the end of a drag, so only the last value
        // heard is checked.
        bar.setOnSeekBarChangeListener((view, value) -> values.add(value));

        // The thumb starts at the left end (the minimum); drag it to the middle, then to the right end.
        drag(bar, 0, 120);
        assertEquals(0.0, values.get(values.size() - 1), 1e-9);
        drag(bar, 120, 240);
        assertEquals(5.0, values.get(values.size() - 1), 1e-9);
    }

    @Test
    public void startPointSeekBarTakesProgressWithinARangeAboveOne() {
        // A range of 10 to 100: 50 is accepted, and 101 above the maximum must throw
        // IllegalArgumentException.
        StartPointSeekBar bar = new StartPointSeekBar(app);
        bar.setAbsoluteMinMaxValue(10, 100);
        bar.setProgress(50);
        assertThrows(IllegalArgumentException.class, () -> bar.setProgress(101));
    }

    /**
     * Sends down at fromX, a move to the midpoint and up at toX, 10 ms apart, all at the view's
     * vertical centre.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void myVideoViewTellsListenerOfStartAndPause() {
        MyVideoView videoView = new MyVideoView(app);
        final List<String> heard = new ArrayList<>();
        videoView.setOnPlayPauseListner(new MyVideoView.PlayPauseListener() {
            @Override
            public void onPause() {
                heard.add("pause");
            }

            @Override
            public void onPlay() {
                heard.add("play");
            }
        });
        // The listener must hear start and pause in call order, one event each.
        videoView.start();
        videoView.pause();
        assertEquals(List.of("play", "pause"), heard);
    }

    @Test
    public void appListAdapterBindsNamesAndOpensStoreLink() {
        // Paused requests keep Glide from loading the icons named by appInfo while rows bind.
        Glide.with(app).pauseRequests();
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(appInfo("First", "https://play.google.com/store/apps/details?id=one.app"));
        apps.add(appInfo("Second", "https://play.google.com/store/apps/details?id=two.app"));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new AppListAdapter(apps, app));
        // 480 by 800 px gives room to lay out both rows as children, so getChildAt(0) and (1) are
        // the two items.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("First", ((TextView) list.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        assertEquals("Second", ((TextView) list.getChildAt(1).findViewById(R.id.txtname)).getText().toString());

        // The click on the second row must open its own store URL with ACTION_VIEW, pinned to the
        // com.android.vending package.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(apps.get(1).getStoreUrl()), started.getData());
        assertEquals("com.android.vending", started.getPackage());
    }

    @Test
    public void appListAdapterOpensStoreLinkElsewhereWithoutTheStoreApp() {
        Glide.with(app).pauseRequests();
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(appInfo("First", "https://play.google.com/store/apps/details?id=one.app"));
        // Only this browser resolves the plain view intent. With checkActivities(true), an intent
        // that resolves to no activity fails to start, so the version pinned to
        // com.android.vending cannot start. The test expects the recorded intent to be the one
        // without a package.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "some.browser";
        browser.activityInfo.name = "some.browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(0).getStoreUrl()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        shadowOf(app).checkActivities(true);
        AppListAdapter adapter = new AppListAdapter(apps, app);
        // The holder is created against a bare FrameLayout and bound directly, with no
        // RecyclerView or layout pass.
        AppListAdapter.AppViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.bindItem(holder, 0);

        holder.itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(view.getData(), started.getData());
        assertNull(started.getPackage());
    }

    /**
     * The image name is built from the display name, for example "First.png".
     */
    private static AppInfo appInfo(String name, String storeUrl) {
        AppInfo info = new AppInfo();
        info.setName(name);
        info.setImageName(name + ".png");
        info.setStoreUrl(storeUrl);
        return info;
    }
}

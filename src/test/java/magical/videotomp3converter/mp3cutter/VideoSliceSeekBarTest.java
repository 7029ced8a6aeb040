/*
 * Tests VideoSliceSeekBar on its own, outside any activity. The bar is laid out by hand at 1020 px
 * wide, with a range of 0..10000, both thumbs at the ends and a listener that records each
 * reported (left, right) pair. Touches go straight to onTouchEvent at x positions from xOf, which
 * ViewVideoTest also uses. The assertions pin the selected-thumb codes: 1 for the left thumb, 2
 * for the right and 0 when no thumb is held.
 */
package magical.videotomp3converter.mp3cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The range bar's rules: which thumb a touch takes, min diff, clamping, blocking, reported values. */
@RunWith(RobolectricTestRunner.class)
public class VideoSliceSeekBarTest {
    private VideoSliceSeekBar bar;
    private final List<int[]> reported = new ArrayList<>();

    @Before
    public void setUp() {
        bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication());
        // The width is fixed at exactly 1020 px and the height is left for the bar to choose.
        // Layout is needed so that getWidth and getHeight are nonzero for xOf and for the touch y.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1020, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        bar.setMaxValue(10000);
        bar.setLeftProgress(0);
        bar.setRightProgress(10000);
        // Each report is appended to the list; the tests read the last one.
        bar.setSeekBarChangeListener((left, right) -> reported.add(new int[]{left, right}));
    }

    /** The x of a value: the track runs between the thumb radius (10 dp) at each end. */
    static float xOf(View bar, int value, int max) {
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        // For example, with a density of 1 the radius r is 10, and value 500 of 10000 gives 10 +
        // 1000 * 0.05 = 60.
        return r + (bar.getWidth() - 2 * r) * value / (float) max;
    }

    private static boolean touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, without dispatch, and returns whether the bar consumed the
        // event.
        return view.onTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void dragMovesNearerThumbAndReportsBothValues() {
        // 500 is nearer the left thumb at 0 than the right thumb at 10000, so the left thumb is
        // taken.
        touch(bar, MotionEvent.ACTION_DOWN, xOf(bar, 500, 10000));
        assertEquals(1, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_MOVE, xOf(bar, 2000, 10000));
        assertEquals(1, bar.getSelectedThumb());
        // Lifting the finger releases the thumb, so the selection goes back to 0.
        touch(bar, MotionEvent.ACTION_UP, xOf(bar, 2000, 10000));
        assertEquals(0, bar.getSelectedThumb());
        assertEquals("[2000, 10000]", Arrays.toString(reported.get(reported.size() - 1)));

        // 9000 is nearer the right thumb at 10000.
        touch(bar, MotionEvent.ACTION_DOWN, xOf(bar, 9000, 10000));
        assertEquals(2, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_MOVE, xOf(bar, 7000, 10000));
        touch(bar, MotionEvent.ACTION_UP, xOf(bar, 7000, 10000));
        assertEquals("[2000, 7000]", Arrays.toString(reported.get(reported.size() - 1)));
        assertEquals(2000, bar.getLeftProgress());
        assertEquals(7000, bar.getRightProgress());
    }

    @Test
    public void thumbsKeepMinDiffAndStayWithinRange() {
        // With a minimum difference of 1000 and the right thumb at 6000, the left thumb can go no
        // higher than 5000.
        bar.setProgressMinDiff(1000);
        bar.setRightProgress(6000);
        // The left thumb dragged past the right one stops min diff before it, and at 0 on the left.
        touch(bar, MotionEvent.ACTION_DOWN, xOf(bar, 0, 10000));
        touch(bar, MotionEvent.ACTION_MOVE, xOf(bar, 9000, 10000));
        assertEquals(5000, bar.getLeftProgress());
        // An x of -100 lies left of the track, so the left thumb clamps to 0.
        touch(bar, MotionEvent.ACTION_MOVE, -100);
        touch(bar, MotionEvent.ACTION_UP, -100);
        assertEquals(0, bar.getLeftProgress());
        // This moves the right thumb's lower limit to 3000 + 1000 = 4000.
        bar.setLeftProgress(3000);
        // The right thumb stops min diff after the left one, and at max on the right.
        touch(bar, MotionEvent.ACTION_DOWN, xOf(bar, 6000, 10000));
        touch(bar, MotionEvent.ACTION_MOVE, xOf(bar, 1000, 10000));
        assertEquals(4000, bar.getRightProgress());
        // An x beyond the width clamps the right thumb to 10000. The pair is checked without an up
        // event, so moves report too.
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() + 100);
        assertEquals("[3000, 10000]", Arrays.toString(reported.get(reported.size() - 1)));
    }

    @Test
    public void blockedSliceTakesNoTouches() {
        bar.setSliceBlocked(true);
        // While the bar is blocked, the down event is not consumed and the move that follows
        // changes nothing.
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, xOf(bar, 0, 10000)));
        touch(bar, MotionEvent.ACTION_MOVE, xOf(bar, 5000, 10000));
        assertEquals(0, bar.getLeftProgress());
        assertEquals(0, bar.getSelectedThumb());

        bar.setSliceBlocked(false);
        // After unblocking, the same drag works again.
        touch(bar, MotionEvent.ACTION_DOWN, xOf(bar, 0, 10000));
        touch(bar, MotionEvent.ACTION_MOVE, xOf(bar, 5000, 10000));
        assertEquals(5000, bar.getLeftProgress());
    }
}

/*
 * Turns touches into a range over 0..maxValue and draws it. Pixels and values are converted by
 * valueToX and xToValue across the width less one thumb radius at each end. A press picks the
 * nearer thumb, and each press or move goes through moveSelectedThumb, which clamps the value and
 * calls notifySliceChanged; that redraws and passes both values to the listener. The left and
 * right setters also notify, but setMaxValue and the play marker methods only redraw.
 */
package magical.videotomp3converter.mp3cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with two thumbs over 0..maxValue (milliseconds of a video or audio file). Dragging a
 * thumb moves it, keeps the left one at least progressMinDiff before the right one and reports
 * both values to the SliceChangeListener. A play marker can be shown between the thumbs.
 */
public class VideoSliceSeekBar extends View {
    /**
     * These are the values getSelectedThumb returns; onDraw draws the held thumb at full radius
     * and the other at 0.8 of it.
     */
    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    public interface SliceChangeListener {
        void onSliceChanged(int leftProgress, int rightProgress);
    }

    /**
     * There is a single listener: a later setSeekBarChangeListener replaces it, and null stops the
     * reports.
     */
    private SliceChangeListener listener;
    private int maxValue = 100;
    /**
     * This is the smallest gap allowed between the thumbs, and only moveSelectedThumb keeps it; 0
     * lets the thumbs meet.
     */
    private int progressMinDiff = 0;
    private int leftProgress = 0;
    private int rightProgress = 100;
    private int playPosition = 0;
    private boolean playPositionShown = false;
    private boolean sliceBlocked = false;
    private int selectedThumb = SELECT_THUMB_NONE;

    private final float thumbRadius;
    private final float trackHeight;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels, so at density 2 the thumb radius is 20 px
        // and the track is 8 px high.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;
        trackPaint.setColor(getResources().getColor(R.color.gray));
        slicePaint.setColor(getResources().getColor(R.color.colorAccent));
        thumbPaint.setColor(getResources().getColor(R.color.colorPrimary));
        markerPaint.setColor(getResources().getColor(R.color.black));
        markerPaint.setStrokeWidth(2 * density);
    }

    public void setSeekBarChangeListener(SliceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * SELECT_THUMB_LEFT (1) while the left thumb is held, SELECT_THUMB_RIGHT (2) for the right
     * one, SELECT_THUMB_NONE (0) otherwise.
     */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        leftProgress = progress;
        notifySliceChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = progress;
        notifySliceChanged();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public void showPlayPosition(int position) {
        playPosition = position;
        playPositionShown = true;
        invalidate();
    }

    public void hidePlayPosition() {
        playPositionShown = false;
        invalidate();
    }

    /**
     * While blocked (during playback) the thumbs take no touches.
     */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
        invalidate();
    }

    /**
     * It redraws first and then reports, and the listener is called even when neither value
     * changed.
     */
    private void notifySliceChanged() {
        invalidate();
        if (listener != null) {
            listener.onSliceChanged(leftProgress, rightProgress);
        }
    }

    /**
     * Maps a value onto the track between the thumb centres at the two ends. With width 220 px,
     * radius 10 and maxValue 10000, value 2500 gives 10 + 200 * 2500 / 10000 = 60. A maxValue of 0
     * or less puts every value at the left end, so there is no division by zero.
     */
    private float valueToX(int value) {
        if (maxValue <= 0) {
            return thumbRadius;
        }
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / (float) maxValue;
    }

    /**
     * This is the inverse of valueToX, rounded and clamped to 0..maxValue. With the sizes above, x
     * 60 gives round(50 * 10000 / 200) = 2500, and x -5 gives -750, which is clamped to 0. A track
     * with no width, as before the first layout, yields 0.
     */
    private int xToValue(float x) {
        float trackWidth = getWidth() - 2 * thumbRadius;
        if (trackWidth <= 0) {
            return 0;
        }
        int value = Math.round((x - thumbRadius) * maxValue / trackWidth);
        return Math.max(0, Math.min(maxValue, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while blocked leaves the touch to other views.
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float leftDistance = Math.abs(x - valueToX(leftProgress));
                float rightDistance = Math.abs(x - valueToX(rightProgress));
                // On thumbs lying together the side of the touch decides, and at the end of the
                // bar the left one is taken so it can still be moved.
                if (leftDistance < rightDistance
                        || (leftDistance == rightDistance && (x < valueToX(leftProgress) || rightProgress >= maxValue))) {
                    selectedThumb = SELECT_THUMB_LEFT;
                } else {
                    selectedThumb = SELECT_THUMB_RIGHT;
                }
                // This keeps a scrolling parent from taking over the drag once a thumb is held.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The press itself already moves the chosen thumb to the touch point.
                moveSelectedThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb != SELECT_THUMB_NONE) {
                    moveSelectedThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Once released, the thumb is drawn small again.
                selectedThumb = SELECT_THUMB_NONE;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Clamps the held thumb against the other one. With right 6000, minDiff 1000 and a touch at
     * 5500, left becomes min(5500, 5000) = 5000. The right thumb likewise stays at least minDiff
     * after the left one and at most maxValue.
     */
    private void moveSelectedThumb(float x) {
        int value = xToValue(x);
        if (selectedThumb == SELECT_THUMB_LEFT) {
            leftProgress = Math.max(0, Math.min(value, rightProgress - progressMinDiff));
        } else {
            rightProgress = Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff));
        }
        notifySliceChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height asked for is the thumb diameter plus vertical padding, while the width
        // follows the parent's spec.
        int height = resolveSize((int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float leftX = valueToX(leftProgress);
        float rightX = valueToX(rightProgress);
        // Draw order sets the layering: first the thin track, then the slice at twice its height,
        // then the play marker, and the thumbs on top.
        canvas.drawRect(thumbRadius, centerY - trackHeight / 2, getWidth() - thumbRadius, centerY + trackHeight / 2, trackPaint);
        canvas.drawRect(leftX, centerY - trackHeight, rightX, centerY + trackHeight, slicePaint);
        if (playPositionShown) {
            float playX = valueToX(playPosition);
            canvas.drawLine(playX, 0, playX, getHeight(), markerPaint);
        }
        canvas.drawCircle(leftX, centerY, selectedThumb == SELECT_THUMB_LEFT ? thumbRadius : thumbRadius * 0.8f, thumbPaint);
        canvas.drawCircle(rightX, centerY, selectedThumb == SELECT_THUMB_RIGHT ? thumbRadius : thumbRadius * 0.8f, thumbPaint);
    }
}

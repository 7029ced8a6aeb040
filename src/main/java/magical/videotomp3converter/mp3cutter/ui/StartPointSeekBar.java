/*
 * Draws a horizontal seek bar with one draggable thumb over a value range, -5 to 5 by default, and
 * fills the bar between the position of value 0 and the thumb. The position is kept as
 * normalizedValue in 0 to 1, and four helpers convert it to and from pixels and range values. Half
 * a thumb width of padding at each end keeps the thumb inside the view. onTouchEvent moves the
 * thumb through dragThumb, and the ValueChangeListener receives the range value while a pressed
 * thumb moves and again on every lift.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import magical.videotomp3converter.mp3cutter.R;

public class StartPointSeekBar extends View {
    /**
     * Receives range values, not fractions, computed as minValue plus normalizedValue times the
     * range width.
     */
    public interface ValueChangeListener {
        void onValueChanged(StartPointSeekBar thumbselectorView, double start);
    }

    private final Bitmap pressedThumbBitmap;
    private final Bitmap thumbBitmap;
    private boolean thumbPressed;
    private final float thumbHalfWidth;
    private final float thumbWidth;
    private final float thumbHalfHeight;
    private final float barHeight;
    private final float horizontalPadding;



    /**
     * One Paint is shared by every instance; onDraw sets its color before each rectangle it draws.
     */
    private final static Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final int defaultColor = Color.parseColor("#ff007d");

    private final int backgroundColor;
    private final int progressColor;

    private double minValue;
    private double maxValue;

    private ValueChangeListener listener;

    /**
     * Thumb position as a fraction of the track, 0 at the left padding edge and 1 at the right;
     * range values are derived from it on demand.
     */
    private double normalizedValue=0.0;
    private float lastTouchX;
    /**
     * Pixel distance a pressed thumb must move before a drag starts, taken from the platform's
     * scaled touch slop.
     */
    private int touchSlop;
    private boolean dragging;
    private boolean trackingEnabled=true;
    /**
     * Pointer whose x coordinate drives the thumb; it is updated on a down, when a second pointer
     * goes down, and when the tracked pointer lifts.
     */
    private int activePointerId = 255;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);


        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar,defStyleAttr,0);
        Drawable thumbDrawable=a.getDrawable(R.styleable.StartPointSeekBar_thumbDrawable);
        if(thumbDrawable==null)
            thumbDrawable=getResources().getDrawable(R.drawable.seekbar_new);
        // Both thumb drawables must be BitmapDrawable, or this cast throws ClassCastException;
        // without the attributes, seekbar_new is used for both states.
        thumbBitmap=((BitmapDrawable) thumbDrawable).getBitmap();

        Drawable pressedThumbDrawable=a.getDrawable(R.styleable.StartPointSeekBar_thumbPressedDrawable);
        if(pressedThumbDrawable==null)
            pressedThumbDrawable=getResources().getDrawable(R.drawable.seekbar_new);
        pressedThumbBitmap=((BitmapDrawable)pressedThumbDrawable).getBitmap();

        minValue = a.getFloat(R.styleable.StartPointSeekBar_minValue, -5);
        maxValue = a.getFloat(R.styleable.StartPointSeekBar_maxValue, 5);
        backgroundColor = a.getColor(R.styleable.StartPointSeekBar_barColor, Color.LTGRAY);
        progressColor = a.getColor(R.styleable.StartPointSeekBar_progressColor, defaultColor);
        a.recycle();
        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight= 0.5f * thumbBitmap.getHeight();
        // The track is a tenth of the thumb height, so a 40 px tall thumb gives a 4 px track.
        barHeight = 0.2f * thumbHalfHeight;
        horizontalPadding = thumbHalfWidth;



        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Changes the range without moving normalizedValue, so the thumb stays put and now stands for
     * a different value; no redraw or listener call happens here.
     */
    public void setAbsoluteMinMaxValue(double min, double max) {
        minValue = min;
        maxValue = max;
    }

    private double normalizedToValue(double normalized) {
        return minValue + normalized * (maxValue - minValue);
    }

    /**
     * Maps a touch x to 0..1, clamped. With width 300 and padding 20, x = 85 gives (85 - 20) / 260
     * = 0.25, and anything left of 20 gives 0. A view no wider than two paddings always yields 0.
     */
    private double xToNormalized(float x) {
        final int width = getWidth();
        if (width <= 2 * horizontalPadding)
            return 0.0;
        else {
            double result = (x - horizontalPadding) / (width - 2 * horizontalPadding);
            return Math.min(1.0, Math.max(0.0, result));
        }
    }

    /**
     * Inverse of xToNormalized: with width 300 and padding 20, 0.5 maps to 20 + 0.5 * 260 = 150.
     */
    private float normalizedToX(double normalized) {
        return (float) (horizontalPadding + normalized * (getWidth() - 2 * horizontalPadding));

    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        canvas.drawBitmap(pressed ? pressedThumbBitmap : thumbBitmap, screenCoord - thumbHalfWidth,
                0.5f * getHeight() - thumbHalfHeight, paint);

    }

    void onStartTrackingTouch()
    {
        dragging=true;
    }

    void onStopTrackingTouch()
    {
        dragging=false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The background track spans the padded width and is centered vertically; the same
        // rectangle is then reused for the progress fill.
        RectF r=new RectF(horizontalPadding, 0.5f * (getHeight() - barHeight),
                getWidth() - horizontalPadding, 0.5f * (getHeight() + barHeight));
        paint.setColor(backgroundColor);
        canvas.drawRect(r, paint);


        // The fill runs from the x of value 0 to the thumb, on whichever side the thumb sits. With
        // range -5 to 5 and the thumb at -2.5, it covers the quarter of the track left of center.
        // If 0 lies outside the range, the value-0 end falls beyond the track.
        if (normalizedToX(valueToNormalized(0)) < normalizedToX(normalizedValue))
        {
            Log.d("View","thumb: right");
            r.left =  normalizedToX(valueToNormalized(0));
            r.right =  normalizedToX(normalizedValue);
        }
        else {
            Log.d("View","thumb: left");
            r.right =  normalizedToX(valueToNormalized(0));
            r.left =  normalizedToX(normalizedValue);
        }

        paint.setColor(progressColor);

        canvas.drawRect(r, paint);

        drawThumb(normalizedToX(normalizedValue), thumbPressed, canvas);
        Log.d("View","thumb: "+normalizedToValue(normalizedValue));


    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With no width constraint the bar asks for 250 px. Its height is the thumb bitmap height,
        // shrunk to the available height when the parent gives one.
        int width = 250;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbBitmap.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Tracks the last pointer in the event; for a plain down that is the only one.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                lastTouchX = event.getX(event.findPointerIndex(activePointerId));
                thumbPressed=isTouchOnSelectedThumb(lastTouchX);
                if (thumbPressed) {
                    setPressed(true);
                    invalidate();
                    onStartTrackingTouch();
                    dragThumb(event);
                    disallowParentIntercept();
                } else {
                    // A down away from the thumb is handed to the View default and does not move
                    // the thumb.
                    return super.onTouchEvent(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    if (dragging) {
                        dragThumb(event);
                    } else {
                        // Start dragging only once the move exceeds the touch slop
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);

                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            dragThumb(event);
                            disallowParentIntercept();
                        }
                    }
                    // Fires on every move while the thumb is pressed, including moves still inside
                    // the slop when the value has not changed.
                    if (trackingEnabled && listener != null) {
                        listener.onValueChanged(this,normalizedToValue(normalizedValue));
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragThumb(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold should
                    // be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    dragThumb(event);
                    onStopTrackingTouch();
                }
                // Every lift clears the pressed state and reports the value to the listener, even
                // when the value did not change.
                thumbPressed=false;
                invalidate();
                if (listener != null)
                    listener.onValueChanged(this,normalizedToValue(normalizedValue));
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger becomes the tracked pointer, so later drags follow it instead of
                // the first.
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel ends any drag without moving the thumb and without notifying the
                // listener.
                if (dragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                thumbPressed=false;
                invalidate();
                break;
        }
        return true;
    }

    private final void handlePointerUp(MotionEvent event) {
        final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // With pointers at indices 0 and 1, lifting index 0 hands tracking to 1, and lifting
            // any other index hands it to 0.
            lastTouchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }


    private void disallowParentIntercept()
    {
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the gesture away in the middle of a drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * A touch counts as on the thumb when it lies within half a thumb width of the thumb's center,
     * measured on x only.
     */
    private boolean isTouchOnThumb(float screenCoord, double thumbValue) {
        float d = Math.abs(screenCoord - normalizedToX(thumbValue));
        return d <= thumbHalfWidth;
    }

    private boolean isTouchOnSelectedThumb(float screenCoord) {
        return isTouchOnThumb(screenCoord, normalizedValue);
    }

    private void dragThumb(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        final float x = event.getX(pointerIndex);

        setNormalizedValue(xToNormalized(x));
    }

    private double valueToNormalized(double value) {
        // An empty range maps every value to 0 instead of dividing by zero.
        if (0.0 == maxValue - minValue) {
            return 0.0;
        }
        return (value - minValue) / (maxValue - minValue);
    }
    public void setProgress(double progress)
    {
        // Accepts only values within the current range, ends included, and does not notify the
        // listener.
        if(progress>maxValue||progress<minValue)
            throw new IllegalArgumentException("Value should be in the middle of max and min value");
        else
        {
            normalizedValue=valueToNormalized(progress);
            invalidate();
        }
    }

    private void setNormalizedValue(double value) {
        // Only the lower bound is enforced here; xToNormalized already keeps touch input at or
        // below 1.
        normalizedValue = Math.max(0.0, value);
        invalidate();
    }

    public void setOnSeekBarChangeListener(final ValueChangeListener listener)
    {
        this.listener=listener;
    }



}

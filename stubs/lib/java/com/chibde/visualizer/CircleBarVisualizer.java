// Stand-in for the circular audio visualizer view: no renderer, a plain circle drawn in the set
// colour; setPlayer only keeps the audio session id.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleBarVisualizer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int audioSessionId;

    public CircleBarVisualizer(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public CircleBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public CircleBarVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Only keeps the id; the library's setPlayer attaches an audio Visualizer to this session and
     * draws its data as bars.
     */
    public void setPlayer(int audioSessionId) {
        this.audioSessionId = audioSessionId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}

/*
 * Extends VideoView so that a caller can be told each time playback is started or paused through
 * start() or pause().
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    PlayPauseListener listener;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void pause() {
        // The superclass call runs first, so the listener is told only after playback is already
        // paused; with no listener set, nothing is reported.
        super.pause();
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * This replaces any earlier listener, and passing null turns the callbacks off.
     */
    public void setOnPlayPauseListner(PlayPauseListener playPauseListener) {
        this.listener = playPauseListener;
    }

    @Override
    public void start() {
        super.start();
        if (listener != null) {
            listener.onPlay();
        }
    }

    public interface PlayPauseListener {
        void onPause();

        void onPlay();
    }
}

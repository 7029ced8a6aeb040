/*
 * Application object that builds the Dagger component graph at process start and hands out
 * subcomponents for the video list and album screens. onCreate builds the AppComponent, injects
 * this instance, runs initFfmpeg, then initializes the Audience Network SDK. initFfmpeg
 * dereferences the ffmpeg field, so that field must be assigned before it runs;
 * GlobalClassFfmpegSetter is the setter shown for it. A string ready flag can be set directly, or
 * set twenty seconds after scheduleReadyFlag is called.
 */
package magical.videotomp3converter.mp3cutter;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import com.a.a.a.c;
import com.a.a.a.g;
import com.facebook.ads.AudienceNetworkAds;

import magical.videotomp3converter.mp3cutter.di.album.AlbumInjector;
import magical.videotomp3converter.mp3cutter.di.album.AlbumModule;
import magical.videotomp3converter.mp3cutter.di.app.AppComponent;
import magical.videotomp3converter.mp3cutter.di.app.AppModule;
import magical.videotomp3converter.mp3cutter.di.app.DaggerAppComponent;
import magical.videotomp3converter.mp3cutter.di.app.DataModule;
import magical.videotomp3converter.mp3cutter.di.app.FfmpegModule;
import magical.videotomp3converter.mp3cutter.di.VideoInjector;
import magical.videotomp3converter.mp3cutter.di.VideoListModule;

public class GlobalClass extends Application {

    AppComponent appComponent;
    VideoInjector videoComponent;
    c ffmpeg;
    private AppComponent buildAppComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .ffmpegModule(new FfmpegModule())
                .dataModule(new DataModule())
                .build();
    }
    private void initFfmpeg() {
        try {
            // An exception caught below is reported as a short toast instead of stopping startup;
            // the listener's callbacks are empty.
            ffmpeg.a(new g() {
                @Override
                public void a() {

                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }
            });
        }
        catch (com.a.a.a.a.a_2 e) {
            // Handle if FFmpeg is not supported by device
            Toast.makeText(getApplicationContext(),"FFmpeg not supported",Toast.LENGTH_SHORT).show();
        }
    }
    String readyFlag;

    public String getReadyFlag() {
        return readyFlag;
    }

    public void setReadyFlag(String readyFlag) {
        this.readyFlag = readyFlag;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread. readyFlag stays null until the runnable fires after 20000
     * ms.
     */
    public void scheduleReadyFlag() {
        // Sets the ready flag once, 20 seconds from now
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setReadyFlag("true");
            }
        }, 20000);
    }

    /**
     * Builds a fresh subcomponent on every call and replaces the stored one; clearVideoComponent
     * only drops the stored reference.
     */
    public VideoInjector getVideoComponent() {
        videoComponent = appComponent.videoComponent(new VideoListModule());
        return videoComponent;
    }
    AlbumInjector albumComponent;
    /**
     * Same pattern as getVideoComponent: each call creates a new album subcomponent.
     */
    public AlbumInjector getAlbumComponent() {
        albumComponent = appComponent.albumComponent(new AlbumModule());
        return albumComponent;
    }

    public void clearVideoComponent() {
        videoComponent = null;
    }

    public void clearAlbumComponent() {
        albumComponent = null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // The component must exist before inject, and injection comes before initFfmpeg uses the
        // ffmpeg field.
        appComponent = buildAppComponent();
        appComponent.inject(this);
        initFfmpeg();
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);

    }
}

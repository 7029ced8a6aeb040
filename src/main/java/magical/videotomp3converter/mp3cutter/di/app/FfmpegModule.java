/*
 * Builds, from a Context, the object that DaggerAppComponent gives to GlobalClass.
 */
package magical.videotomp3converter.mp3cutter.di.app;

import android.content.Context;

public class FfmpegModule {

    com.a.a.a.c provideFfmpeg(Context context ){
        return com.a.a.a.c.a(context);
    }
}

/*
 * Assigns GlobalClass's package-private ffmpeg field from another class in the package.
 */
package magical.videotomp3converter.mp3cutter;

import com.a.a.a.c;

public final class GlobalClassFfmpegSetter {
    public static void setFfmpeg(GlobalClass instance, c ff) {
        instance.ffmpeg = ff;
    }
}

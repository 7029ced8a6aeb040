package magical.videotomp3converter.mp3cutter;

import static org.junit.Assert.assertEquals;

import java.io.File;

/** Short media files made by this machine's ffmpeg for the tests. */
public final class TestMedia {

    private TestMedia() {
    }

    /** A 440 Hz tone of the given length; the extension of file picks the format. */
    public static void audio(File file, int seconds) throws Exception {
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-ac", "1", "-b:a", "32k", "-y", file.getPath());
    }

    /** A small blue video with a tone of the given length. */
    public static void video(File file, int seconds) throws Exception {
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=" + seconds, "-shortest", "-y", file.getPath());
    }

    /** A small blue video without sound. */
    public static void silentVideo(File file, int seconds) throws Exception {
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=32x32:d=" + seconds, "-y", file.getPath());
    }

    private static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 3];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        new File(args[args.length - 1]).getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }
}

// Stand-in for the ffmpeg binary loader. The served loader only ships Android binaries, which
// cannot run on this host, so this one puts the machine's own ffmpeg (found on PATH) at
// "<files dir>/ffmpeg": a symbolic link, or else an executable copy.
package com.a.a.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class c {
    private final Context context;

    private c(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    /**
     * Puts ffmpeg at "<files dir>/ffmpeg". Throws when the machine has no ffmpeg on PATH or it
     * cannot be placed there; the listener hears a() and then b() and c() on success.
     */
    public void a(g listener) throws com.a.a.a.a.a_2 {
        File source = findOnPath("ffmpeg");
        if (source == null) {
            throw new com.a.a.a.a.a_2("no ffmpeg found on PATH");
        }
        listener.a();
        File target = new File(context.getFilesDir(), "ffmpeg");
        try {
            place(source, target);
        } catch (IOException | RuntimeException e) {
            listener.c();
            com.a.a.a.a.a_2 failure = new com.a.a.a.a.a_2("cannot place ffmpeg at " + target);
            failure.initCause(e);
            throw failure;
        }
        listener.b();
        listener.c();
    }

    private static File findOnPath(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (dir.isEmpty()) {
                continue;
            }
            File candidate = new File(dir, name);
            if (candidate.isFile() && candidate.canExecute()) {
                return candidate;
            }
        }
        return null;
    }

    private static void place(File source, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        Files.deleteIfExists(target.toPath());
        try {
            Files.createSymbolicLink(target.toPath(), source.getAbsoluteFile().toPath());
        } catch (IOException | UnsupportedOperationException e) {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (!target.setExecutable(true)) {
                throw new IOException("cannot make " + target + " executable");
            }
        }
    }
}

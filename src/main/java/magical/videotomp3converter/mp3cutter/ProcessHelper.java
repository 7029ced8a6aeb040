package magical.videotomp3converter.mp3cutter;

/**
 * Small helpers for the encoder process that ViewVideo starts with Runtime.exec.
 */
public class ProcessHelper {

    /**
     * True when the process has already ended; exitValue throws while it still runs.
     */
    public static boolean isFinished(Process process) {
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    /**
     * Ends the process; null (no process was started) is ignored.
     */
    public static void destroy(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}

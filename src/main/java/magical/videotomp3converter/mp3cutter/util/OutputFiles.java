/*
 * Picks the first unused numbered output path in the app's music folder for a source file, named
 * as a prefix, a three-digit index, the source name without its extension, and .mp3 or .aac. The
 * source file name must contain a dot, because the base name is cut at its last dot.
 */
package magical.videotomp3converter.mp3cutter.util;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class OutputFiles {
  public static String nextMp3Path(String sourcePath) {
    final File sourceFile = new File(sourcePath);
    final String fileName = sourceFile.getAbsoluteFile().getName();
    // Lists only the names in the folder that could collide: the right prefix and ending in this
    // source's base name and extension.
    List<String> list = Arrays.asList(new File(Environment.getExternalStorageDirectory() + "/VideoToMP3Converter/music").getAbsoluteFile().list(
        new FilenameFilter() {
          @Override
          public boolean accept(File dir, String name) {
            return name != null && name.startsWith("mp3-") && name.endsWith(
                fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3");
          }
        }));
    int nextIndex = 0;
    int i = nextIndex + 1;
    String name = "mp3-" + String.format("%03d", nextIndex) + "-" + fileName.substring(0,
        fileName.lastIndexOf(".")) + ".mp3";
    // For "clip.mp4" with mp3-000-clip.mp3 and mp3-001-clip.mp3 present, the loop checks 000, then
    // 001, then finds 002 free and returns .../mp3-002-clip.mp3.
    while (list.contains(
        "mp3-" + String.format("%03d", i - 1) + "-" + fileName.substring(0, fileName.lastIndexOf("."))
            + ".mp3")) {
      i++;
      // Past index 999, %03d prints four or more digits.
      name = "mp3-" + String.format("%03d", i - 1) + "-" + fileName.substring(0,
          fileName.lastIndexOf(".")) + ".mp3";
    }
    return new File(Environment.getExternalStorageDirectory() + "/VideoToMP3Converter/music", name).getPath();
  }

  /**
   * Same search as nextMp3Path but with the aac- prefix and .aac extension; both write into the
   * same music folder.
   */
  public static String nextAacPath(String sourcePath) {
    final File sourceFile = new File(sourcePath);
    final String fileName = sourceFile.getAbsoluteFile().getName();
    List<String> list = Arrays.asList(new File(Environment.getExternalStorageDirectory() + "/VideoToMP3Converter/music").getAbsoluteFile().list(
        new FilenameFilter() {
          @Override
          public boolean accept(File dir, String name) {
            return name != null && name.startsWith("aac-") && name.endsWith(
                fileName.substring(0, fileName.lastIndexOf(".")) + ".aac");
          }
        }));
    int nextIndex = 0;
    int i = nextIndex + 1;
    String name = "aac-" + String.format("%03d", nextIndex) + "-" + fileName.substring(0,
        fileName.lastIndexOf(".")) + ".aac";
    while (list.contains(
        "aac-" + String.format("%03d", i - 1) + "-" + fileName.substring(0, fileName.lastIndexOf("."))
            + ".aac")) {
      i++;
      name = "aac-" + String.format("%03d", i - 1) + "-" + fileName.substring(0,
          fileName.lastIndexOf(".")) + ".aac";
    }
    return new File(Environment.getExternalStorageDirectory() + "/VideoToMP3Converter/music", name).getPath();
  }
}

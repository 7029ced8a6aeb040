/*
 * Collects audio file paths from one folder, not its subfolders, into two static lists shared by
 * the whole process: one for .mp3 or .aac files and one for .m4a or .mp3 files. Both scans skip
 * files of 1024 bytes or less and walk the listing from its last entry to its first. They only
 * ever append, so scanning the same folder twice adds each path twice.
 */
package magical.videotomp3converter.mp3cutter.ui;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AudioFileScanner {

    public static ArrayList<String> mp3AacPaths =new ArrayList<>();
    public static ArrayList<String> m4aMp3Paths =new ArrayList<>();

    public static void scanMp3AacFiles(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File f=files[i];
                Log.d("1.0"+f.length(),"1.0"+f.length());

                if(f.length() <= 1024){
                    Log.i("Invalid Audio", "Delete Audio");

                } else if (f.toString().contains(".mp3") || f.toString().contains(".aac")) {

                    // Reached when the path contains ".mp3" or ".aac" anywhere, so "tune.mp3.part"
                    // qualifies as well as "tune.mp3".
                    mp3AacPaths.add(path);
                }
                System.out.println(path);

            }
        }else {
            System.out.println("Empty Folder");
        }
    }
    public static void scanM4aMp3Files(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File f=files[i];
                Log.d("1.0"+f.length(),"1.0"+f.length());
                if(f.length() <= 1024){
                    Log.i("Invalid Audio", "Delete Audio");

                }else if (f.toString().contains(".m4a") || f.toString().contains(".mp3")) {
                    m4aMp3Paths.add(path);
                }
                System.out.println(path);

            }
        }else {
            System.out.println("Empty Folder");
        }
    }
}

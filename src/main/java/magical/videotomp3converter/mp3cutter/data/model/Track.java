/*
 * Holds one video row: its id, file path, title, formatted duration and a selection flag.
 */
package magical.videotomp3converter.mp3cutter.data.model;

import java.io.File;

public class Track {

    private String id;
    private String path;
    private String title;
    private String duration;
    private boolean selected;

    public Track() {

    }

    public Track(String id, String path, String title, String duration) {
        super();
        this.id = id;
        this.path = path;
        this.title = title;
        this.duration = duration;
        selected = false;
    }

    public String getTitle() {
        // A null or empty title is replaced by the last path element and saved, e.g.
        // "/sdcard/Movies/clip.mp4" gives "clip.mp4"; later calls return the saved value.
        if(title == null || title.equals(""))
        {
            title = new File(path).getName();
        }
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDuration() {
        // A null or empty duration is replaced by a fixed placeholder string, which is also saved
        // into the field.
        if(duration == null || duration.equals(""))
        {
            duration = "88:88:88";
        }
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }
}

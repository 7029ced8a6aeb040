/*
 * Holds an album name, the number of videos the media store counted for it, and a selection flag
 * that starts false and changes only through setSelected.
 */
package magical.videotomp3converter.mp3cutter.data.model;

public class Album {

    private String name;
    private int trackCount;
    private boolean selected;

    public Album() {

    }

    public Album(String name, int trackCount) {
        super();
        this.name = name;
        this.trackCount = trackCount;
        selected = false;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public boolean isSelected() {
        return selected;
    }
}

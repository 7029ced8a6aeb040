/*
 * Holds the metadata of one media entry, mostly as text (size, duration and year included) plus a
 * thumbnail bitmap, and exposes it through read-only getters. No setters are declared, so the
 * package-private fields can only be filled by code in the same package.
 */
package magical.videotomp3converter.mp3cutter.model;

import android.graphics.Bitmap;

public class MediaItem {

    String album;

    String artist;

    String dataUri;

    String dateAdded;

    String displayName;

    String duration;

    String genre;

    String mimeType;

    String path;

    String size;

    String tag;

    /**
     * The only field that is not a String; it may stay null when nothing sets it.
     */
    Bitmap thumbnail;

    String title;

    String year;

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public String getSize() {
        return this.size;
    }

    public String getPath() {
        return this.path;
    }

    public String getDataUri() {
        return this.dataUri;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getDateAdded() {
        return this.dateAdded;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getGenre() {
        return this.genre;
    }

    public String getTitle() {
        return this.title;
    }

    public String getYear() {
        return this.year;
    }

    public String getTag() {
        return this.tag;
    }
}

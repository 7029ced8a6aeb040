/*
 * Describes a named range with integer start and end points and derives its length and validity
 * from them.
 */
package magical.videotomp3converter.mp3cutter.model;

public class Selection {
    private String name;
    private int position = 0;
    private int start = 0;
    private int end = 0;

    public String getName() {
        return this.name;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStart() {
        return this.start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * For example, start 2000 and end 5000 give 3000; if end is less than start the result is
     * negative.
     */
    public int getDuration() {
        return this.end - this.start;
    }

    /**
     * Empty and reversed ranges are invalid; end must be strictly greater than start.
     */
    public boolean isValid() {
        return this.end > this.start;
    }
}

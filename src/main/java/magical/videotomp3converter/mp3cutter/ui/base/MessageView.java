/*
 * Lets presenters show a text message for a given toast duration.
 */
package magical.videotomp3converter.mp3cutter.ui.base;

public interface MessageView {

    void showMessage(String message, int duration);
}

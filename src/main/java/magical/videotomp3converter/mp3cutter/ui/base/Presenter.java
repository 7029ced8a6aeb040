package magical.videotomp3converter.mp3cutter.ui.base;

/**
 * Base presenter interface bound to a view
 *
 */
public interface Presenter<T extends MessageView> {

    /**
     * Call this before any presenter method that uses the view.
     */
    void attachView(T view);

    /**
     * Once detached, the presenter must not touch the view.
     */
    void detachView();
}

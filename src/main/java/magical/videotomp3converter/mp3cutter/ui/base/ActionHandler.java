package magical.videotomp3converter.mp3cutter.ui.base;

/**
 * The presenters call showSelectionBar when selection mode starts and hideSelectionBar when it
 * ends.
 */
public interface ActionHandler extends MessageView {
    void showSelectionBar();
    void hideSelectionBar();
}

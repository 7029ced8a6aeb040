package magical.videotomp3converter.mp3cutter.ui.base;

/**
 * The album presenter calls onConfirm when selection mode starts and onCancel when it ends.
 */
public interface ActionHandler extends MessageView {
    void onConfirm();
    void onCancel();
}

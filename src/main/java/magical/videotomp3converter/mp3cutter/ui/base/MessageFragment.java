/*
 * A Fragment base that shows view messages as Android toasts using its own context, and stores a
 * flag that the album presenter switches off during selection mode.
 */
package magical.videotomp3converter.mp3cutter.ui.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment implements MessageView {

    private boolean showToasts = true;

    @Override
    public void showMessage(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    public void setShowToasts(boolean showToasts) {
        this.showToasts = showToasts;
    }
}

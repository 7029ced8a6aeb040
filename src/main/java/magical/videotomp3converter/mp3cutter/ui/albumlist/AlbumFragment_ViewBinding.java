/*
 * Finds the fragment's views in a source layout, stores them in the fragment's fields and routes
 * clicks on four buttons to the fragment's onButtonClick. The constructor does all of the binding
 * at once, and unbind undoes it and may run only once. The button views are kept in private fields
 * so that unbind can clear their listeners, even though only the back-to-top button is also stored
 * on the fragment.
 */
package magical.videotomp3converter.mp3cutter.ui.albumlist;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import magical.videotomp3converter.mp3cutter.R;

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    private View btnBackToTopView;
    private View btnDeleteView;
    private View btnSelectAllView;
    private View btnCloseView;

    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequired helpers throw an IllegalStateException naming the quoted
        // field or method when the id is absent from the layout, so a layout missing any of these
        // ids fails here.
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        target.lvAlbums = Utils.findRequiredViewAsType(source, R.id.lvAlbums, "field 'lvAlbums'", RecyclerView.class);
        View btnBackToTop = Utils.findRequiredView(source, R.id.btnBackToTop, "field 'btnBackToTop' and method 'onButtonClick'");
        target.btnBackToTop = Utils.castView(btnBackToTop, R.id.btnBackToTop, "field 'btnBackToTop'", Button.class);
        btnBackToTopView = btnBackToTop;
        // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double
        // tap runs onButtonClick once.
        btnBackToTop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
        target.llHidden = Utils.findRequiredViewAsType(source, R.id.llHidden, "field 'llHidden'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onButtonClick'");
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSelectAll, "method 'onButtonClick'");
        btnSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onButtonClick'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumFragment target = this.target;
        // Clearing target first makes any second call to unbind fail here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingProgress = null;
        target.lvAlbums = null;
        target.btnBackToTop = null;
        target.llHidden = null;

        // Removing the listeners drops the anonymous listeners' references to the fragment, which
        // would otherwise keep it reachable for as long as the views live.
        btnBackToTopView.setOnClickListener(null);
        btnBackToTopView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;
        btnSelectAllView.setOnClickListener(null);
        btnSelectAllView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}

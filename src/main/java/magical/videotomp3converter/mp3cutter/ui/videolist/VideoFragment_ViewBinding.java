/*
 * Connects a VideoFragment to its inflated layout. The constructor finds each required view in the
 * source hierarchy, stores the typed ones in the fragment's fields, and hooks four buttons to the
 * fragment's single onButtonClick handler. The delete, select-all and back-to-top buttons are both
 * stored and clickable; the close button is only clickable. The four listener views are kept here
 * so that unbind can detach them later. unbind reverses the constructor and may run only once per
 * binding.
 */
package magical.videotomp3converter.mp3cutter.ui.videolist;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import magical.videotomp3converter.mp3cutter.R;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    private View viewDelete;
    private View viewSelectAll;
    private View viewBackToTop;
    private View viewClose;

    /**
     * Each lookup throws an exception naming the field or method if its id is absent from source,
     * so the layout must contain all seven ids.
     */
    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;

        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        target.lvVideos = Utils.findRequiredViewAsType(source, R.id.lvVideos, "field 'lvVideos'", RecyclerView.class);
        target.llHidden = Utils.findRequiredViewAsType(source, R.id.llHidden, "field 'llHidden'", LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onButtonClick'");
        target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", Button.class);
        viewDelete = view;
        // Debounced clicks are forwarded with the clicked view, so onButtonClick has to tell the
        // four buttons apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSelectAll, "field 'btnSelectAll' and method 'onButtonClick'");
        target.btnSelectAll = Utils.castView(view, R.id.btnSelectAll, "field 'btnSelectAll'", Button.class);
        viewSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnBackToTop, "field 'btnBackToTop' and method 'onButtonClick'");
        target.btnBackToTop = Utils.castView(view, R.id.btnBackToTop, "field 'btnBackToTop'", Button.class);
        viewBackToTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onButtonClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingProgress = null;
        target.lvVideos = null;
        target.llHidden = null;
        target.btnDelete = null;
        target.btnSelectAll = null;
        target.btnBackToTop = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so these
        // views no longer reference it.
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewBackToTop.setOnClickListener(null);
        viewBackToTop = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

    }
}
